package com.tt.ug.reward.game;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.InputStream;

import okio.Okio;

/**
 * Helpers of the preloader: cache keys made of three parts, cache reads as streams and WebView
 * responses, and the preload log.
 */
public class CacheKeyUtils {
    private static final String SEPARATOR = "\u0001";

    /** A key of three parts (url, tag, name); a null part is kept as empty. */
    public static String buildKey(String first, String second, String third) {
        return nonNull(first) + SEPARATOR + nonNull(second) + SEPARATOR + nonNull(third);
    }

    /** The key of a template: id, tag and key. */
    public static String createKey(String templateId, String tag, String key) {
        return buildKey(templateId, tag, key);
    }

    /** The parts of a key made by buildKey, empty parts as null; null for any other string. */
    public static String[] splitKey(String key) {
        if (key == null || !key.contains(SEPARATOR)) {
            return null;
        }
        String[] parts = key.split(SEPARATOR, -1);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].isEmpty()) {
                parts[i] = null;
            }
        }
        return parts;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static CachedResource load(RequestInfo cache, CacheKey key) {
        return cache == null || key == null ? null : cache.getEntry(key);
    }

    public static InputStream toStream(CachedResource resource) {
        return resource == null ? null : Okio.buffer(resource.getBodySource()).inputStream();
    }

    /** The entry as a WebView response with its cached headers; the stream closes the entry. */
    public static WebResourceResponse toWebResponse(CachedResource resource) {
        if (resource == null) {
            return null;
        }
        String mime = TextUtils.isEmpty(resource.getMimeType()) ? UriUtils.getMimeType(resource.getUrl()) : resource.getMimeType();
        WebResourceResponse response = new WebResourceResponse(mime, resource.getEncoding(), toStream(resource));
        response.setResponseHeaders(resource.getHeaders());
        return response;
    }

    public static void log(String tag, String content) {
        PreloadLog.log(tag, content);
    }
}
