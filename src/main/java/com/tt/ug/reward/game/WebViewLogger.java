package com.tt.ug.reward.game;

import com.bytedance.sdk.bytebridge.web.context.IWebView;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * Logs the URLs a WebView is sent to.
 */
public class WebViewLogger {
    public static final WebViewLogger instance = new WebViewLogger();

    public void log(IWebView webView, String url) {
        Logger.d("WebViewLogger", "load " + url + " from " + (webView == null ? null : webView.getUrl()));
    }
}
