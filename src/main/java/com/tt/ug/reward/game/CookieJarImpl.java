/*
 * Adapts a CookieStore to the CookieJar callbacks: cookies from a response are handed to the store
 * for that URL, and requests read back whatever the store returns for the URL.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.List;

public class CookieJarImpl implements CookieJar {
    private CookieStore cookieStore;

    /**
     * A null store is rejected up front so the delegating methods never have to check it.
     */
    public CookieJarImpl(CookieStore cookieStore) {
        CookieStore store = (CookieStore) ZeusTransformUtils.wrapperContextForParams(cookieStore, CookieStore.class, "com.byted.rewards");
        if (store == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = store;
    }

    /**
     * Both jar methods synchronize on this jar, so a save and a load through it never interleave;
     * other users of the same store are not covered by that lock.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> list = (List<Cookie>) ZeusTransformUtils.wrapperContextForParams(cookies, List.class, "com.byted.rewards");
        cookieStore.addCookies(url, list);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.getCookies(url);
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
