package com.tt.ug.reward.game;

import android.webkit.WebChromeClient;

/**
 * A WebChromeClient with its own extension registry.
 */
public class WebChromeClientBase extends WebChromeClient {
    private final ExtensionDispatcher extendableContext = new ExtensionDispatcher(this);

    public ExtensionDispatcher getExtendableContext() {
        return extendableContext;
    }
}
