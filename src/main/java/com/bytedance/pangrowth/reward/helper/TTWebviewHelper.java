package com.bytedance.pangrowth.reward.helper;

import com.bytedance.lynx.webview.TTWebSdk;

/** Whether the special WebView core is loaded (else the system WebView is used). */
public class TTWebviewHelper {
    public static boolean isLoaded() {
        return TTWebSdk.isTTWebView();
    }
}
