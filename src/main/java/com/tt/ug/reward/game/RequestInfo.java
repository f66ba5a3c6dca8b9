package com.tt.ug.reward.game;

import java.util.List;
import java.util.Map;

/**
 * The preload cache: bodies with their response headers, by cache key. CacheFactory makes the default
 * one on disk; a Config may hand in another.
 */
public interface RequestInfo {
    /** Bytes held. */
    long getSize();

    /** Evicts the least recently used entries until the cache fits its maximum size. */
    void touch();

    /** The entry under key, or null; the caller closes it. */
    CachedResource getEntry(CacheKey key);

    void put(CacheKey key, String url, Map<String, String> headers, byte[] body);

    void remove(CacheKey key);

    void clear();

    /** The URLs of the entries held. */
    List<String> getUrls();
}
