package com.tt.ug.reward.game;

import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.Map;

/** Pages the SDK holds locally, by URL, served to the WebView in place of the network. */
public class LocalPageCache {
    public static final LocalPageCache instance = new LocalPageCache();

    private final Map<String, WebResourceResponse> pages = new HashMap<>();

    /** The held page, or null to load it from the network. */
    public synchronized WebResourceResponse get(String url) {
        return pages.get(url);
    }

    public synchronized void evict(String url) {
        pages.remove(url);
    }
}
