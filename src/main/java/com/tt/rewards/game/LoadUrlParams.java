package com.tt.rewards.game;

import java.util.Map;

/**
 * A page load the web container is asked for: the URL and its extra request headers.
 */
public class LoadUrlParams {
    private final String url;
    private final Map<String, String> headers;

    public LoadUrlParams(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
