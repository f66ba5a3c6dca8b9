package com.tt.ug.reward.game;

import android.webkit.JavascriptInterface;

/**
 * The JS object ttJSCore: hands the page's messages to the web bridge set on it. Without a bridge the
 * message is only logged.
 */
public class JsCoreInterface {
    public WebBridgeInterface webBridge;

    public void setWebBridge(WebBridgeInterface webBridge) {
        this.webBridge = webBridge;
    }

    @JavascriptInterface
    public void invoke(String message) {
        WebBridgeInterface bridge = webBridge;
        if (bridge == null) {
            WebXLog.warn(NativeRenderController.NATIVE_RENDER_TAG, "ttJSCore has no web bridge, message dropped");
            return;
        }
        bridge.invoke(message);
    }
}
