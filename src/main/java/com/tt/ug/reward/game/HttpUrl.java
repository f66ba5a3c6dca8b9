/*
 * Wraps an OkHttp URL for the cookie code, and each accessor forwards straight to the wrapped URL.
 */
package com.tt.ug.reward.game;

import java.net.URI;

/**
 * The URL of a request, as the cookie code sees it.
 */
public class HttpUrl {
    private final okhttp3.HttpUrl url;

    public HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        // OkHttp's parse gives null for a string it cannot read, and that null is passed on rather
        // than wrapped.
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public URI uri() {
        return url.uri();
    }

    public String host() {
        return url.host();
    }

    public String encodedPath() {
        return url.encodedPath();
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
