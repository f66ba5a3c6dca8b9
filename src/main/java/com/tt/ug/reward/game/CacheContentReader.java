package com.tt.ug.reward.game;

import okio.Okio;

/**
 * Reads a cache entry's body as UTF-8 text and closes the entry.
 */
public class CacheContentReader {

    public static String readContent(CachedResource entry) {
        try {
            return Okio.buffer(entry.getBodySource()).readUtf8();
        } catch (Exception e) {
            CacheKeyUtils.log("TTPreload", "read cache failed: " + e);
            return null;
        } finally {
            entry.close();
        }
    }
}
