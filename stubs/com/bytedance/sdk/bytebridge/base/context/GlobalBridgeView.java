// Stand-in for the maker's JS bridge view for calls that come from no WebView (com.bytedance.sdk.bytebridge.base
// .context, not served): the code only keeps one; nothing is called on it.
package com.bytedance.sdk.bytebridge.base.context;

public class GlobalBridgeView {
}
