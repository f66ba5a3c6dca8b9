package com.tt.ug.reward.game;

import android.webkit.WebViewClient;

/**
 * A WebViewClient with its own extension registry.
 */
public class BaseWebViewClient extends WebViewClient {
    private final ExtensionDispatcher extendableContext = new ExtensionDispatcher(this);

    public ExtensionDispatcher getExtendableContext() {
        return extendableContext;
    }
}
