/*
 * Cached response exposing headers, URL, MIME type, encoding, body source and key; closing it
 * releases the body.
 */
package com.tt.ug.reward.game;

import java.io.Closeable;
import java.util.Map;

import okio.Source;

public interface CachedResource extends Closeable {
    Map<String, String> getHeaders();

    String getUrl();

    String getMimeType();

    String getEncoding();

    Source getBodySource();

    CacheKey getKey();

    /** Closes the body source; never throws. */
    @Override
    void close();
}
