package com.tt.rewards.game;

/**
 * The extendable WebViewClient of an ExtendableWebView: extensions register ListenerStubs on it by
 * callback name.
 */
public class ExtendableWebViewClient extends com.tt.ug.reward.game.ExtendableWebViewClient implements Extendable {

    /**
     * A listener in the client's chain; each callback it does not override goes on to the next listener
     * or the client's default.
     */
    public static class ListenerStub extends ClientDelegate {
        /** The extension that registered this listener. */
        public Extendable.Extension getExtension() {
            return null;
        }
    }
}
