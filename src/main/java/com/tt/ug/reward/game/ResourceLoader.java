/*
 * Reads cached content by URL, identifier and tag, and starts preloads that report through a
 * callback.
 */
package com.tt.ug.reward.game;

import java.util.List;

public interface ResourceLoader {
    String getCachedContent(String url, String identifier, String tag);
    void preload(String url, List<String> tags, String userId, ResultCallback callback);
    CacheResult fetchContent(String url, String identifier, String tag);
}
