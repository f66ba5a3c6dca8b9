package com.tt.ug.reward.game;

import java.util.List;

/**
 * Keeps the cookies that responses set and gives those that match a request.
 */
public interface CookieJar {
    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadForRequest(HttpUrl url);
}
