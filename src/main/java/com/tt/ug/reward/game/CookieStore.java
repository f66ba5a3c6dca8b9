/*
 * Per-URL cookie storage contract, used by CookieJarImpl to save response cookies and look them up
 * for requests.
 */
package com.tt.ug.reward.game;

import java.util.List;

public interface CookieStore {
    void addCookie(HttpUrl httpUrl, Cookie cookie);
    void addCookies(HttpUrl httpUrl, List<Cookie> list);
    List<Cookie> getCookies(HttpUrl httpUrl);
    boolean removeCookie(HttpUrl httpUrl, Cookie cookie);
    List<Cookie> getAllCookies();
    boolean isEmpty();
}
