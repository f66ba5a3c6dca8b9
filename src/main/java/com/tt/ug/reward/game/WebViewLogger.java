package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

/** Logs the URLs the SDK's WebViews load. */
public class WebViewLogger {
    public static final WebViewLogger instance = new WebViewLogger();

    public void log(Object webView, String url) {
        Logger.d("WebViewLogger", "load " + url + " in " + webView);
    }
}
