// Stand-in for the maker's JS bridge view of a web page (com.bytedance.sdk.bytebridge.web.context, not served).
package com.bytedance.sdk.bytebridge.web.context;

public interface IWebView {
    String getUrl();
}
