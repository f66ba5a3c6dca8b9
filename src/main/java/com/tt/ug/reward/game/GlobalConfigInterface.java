package com.tt.ug.reward.game;

import android.webkit.JavascriptInterface;

/**
 * The JS object ttGlobalConfig: tells the page whether native render is on. Without a config it is
 * off.
 */
public class GlobalConfigInterface {
    public NativeRenderConfigInterface nativeRenderConfig;

    public void setNativeRenderConfig(NativeRenderConfigInterface nativeRenderConfig) {
        this.nativeRenderConfig = nativeRenderConfig;
    }

    @JavascriptInterface
    public boolean isRenderInBrowser() {
        NativeRenderConfigInterface config = nativeRenderConfig;
        return config != null && config.isRenderInBrowser();
    }
}
