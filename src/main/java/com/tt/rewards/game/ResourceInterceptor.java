package com.tt.rewards.game;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tt.ug.reward.game.CachedResource;
import com.tt.ug.reward.game.LizardHelper;
import com.tt.ug.reward.game.PreloadManager;

/**
 * Answers a WebView's resource request from the SDK's caches: the offline resources first, then the
 * preloaded ones; null sends it to the network.
 */
public class ResourceInterceptor {
    private static final ResourceInterceptor INSTANCE = new ResourceInterceptor();

    public static ResourceInterceptor getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse intercept(WebView view, String url) {
        if (url == null) {
            return null;
        }
        WebResourceResponse response = LizardHelper.INSTANCE.interceptRequest(url);
        PreloadManager manager = response == null ? PreloadManager.getInstance() : null;
        if (manager != null) {
            CachedResource source = manager.getSource(url);
            response = source == null ? null : manager.openResponse(source);
        }
        return response;
    }
}
