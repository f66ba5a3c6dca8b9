package com.tt.ug.reward.game;

/**
 * Answers the page (through ttGlobalConfig) whether native components are drawn by the WebView core.
 */
public interface NativeRenderConfigInterface {
    boolean isRenderInBrowser();
}
