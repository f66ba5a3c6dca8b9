// Stand-in for the maker's JS bridge WebViewClient plug-in (com.bytedance.sdk.bytebridge.web.plugin, not served):
// a plug-in sees the page loads of the WebViewClient it is added to; by default it takes none over.
package com.bytedance.sdk.bytebridge.web.plugin;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebViewClientPlugin {
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }
}
