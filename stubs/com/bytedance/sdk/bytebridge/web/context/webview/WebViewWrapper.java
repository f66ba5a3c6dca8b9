// Stand-in for the maker's JS bridge wrapper of an Android WebView (com.bytedance.sdk.bytebridge.web.context
// .webview, not served): a(webView) wraps it as the bridge's IWebView.
package com.bytedance.sdk.bytebridge.web.context.webview;

import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.context.IWebView;

public class WebViewWrapper implements IWebView {
    private final WebView webView;

    public WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    public static WebViewWrapper a(WebView webView) {
        return new WebViewWrapper(webView);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }
}
