/*
 * The WebView owns one ExtensionDispatcher, handed out as its extendable context for extensions to
 * register their listeners on. It also owns one ExtendableWebViewClient, installed in the
 * constructor, so the client is in place before any page can load.
 */
package com.tt.rewards.game;

import android.content.Context;
import android.webkit.WebView;

import com.tt.ug.reward.game.ExtensionDispatcher;

/**
 * A WebView that extensions can be bound to, with an ExtendableWebViewClient as its client.
 */
public class ExtendableWebView extends WebView implements Extendable {
    private final ExtensionDispatcher extendableContext = new ExtensionDispatcher(this);
    private final ExtendableWebViewClient extendableWebViewClient = new ExtendableWebViewClient();

    public ExtendableWebView(Context context) {
        super(context);
        setWebViewClient(extendableWebViewClient);
    }

    public ExtendableWebViewClient getExtendableWebViewClient() {
        return extendableWebViewClient;
    }

    @Override
    public ExtensionDispatcher getExtendableContext() {
        return extendableContext;
    }
}
