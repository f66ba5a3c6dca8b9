// Stand-in for the maker's WebView pre-create library (com.bytedance.webx.precreate, not served), which the SDK
// only probes for by name (WebviewPoolHelper.isPreCreateAvailable): present, so the SDK's own pool is refreshed.
package com.bytedance.webx.precreate;

public class PreCreateWebViewManager {
}
