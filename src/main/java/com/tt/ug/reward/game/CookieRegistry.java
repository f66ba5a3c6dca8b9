/*
 * Holds one process-wide, in-memory cookie jar. Responses merge their cookies into a shared list,
 * replacing entries with the same name, domain and path; requests first purge expired entries,
 * then take every stored cookie that matches the URL and add the cookies the WebView cookie
 * manager holds for it. Callers reach the jar through the lazily created singleton.
 */
package com.tt.ug.reward.game;

import android.webkit.CookieManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CookieRegistry {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CookieRegistry instance;
    private Map<String, List<Cookie>> cookiesByKey = new HashMap<>();
    /**
     * The stored cookies, shared by both jar methods; those methods synchronize on the jar object,
     * so the list is only touched under that lock.
     */
    private List<Cookie> cookies = new ArrayList<>();
    private CookieJar cookieJar = new CookieJar() {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            List<Cookie> newCookies = (List<Cookie>) ZeusTransformUtils.wrapperContextForParams(list, List.class, "com.byted.rewards");
            // A response cookie replaces a stored one with the same name, domain and path.
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> iterator = cookies.iterator();
                while (iterator.hasNext()) {
                    Cookie stored = iterator.next();
                    if (stored.getName().equals(cookie.getName()) && Objects.equals(stored.getDomain(), cookie.getDomain())
                            && Objects.equals(stored.getPath(), cookie.getPath())) {
                        iterator.remove();
                    }
                }
            }
            // Only stored entries are deduplicated; two cookies in the same incoming list with
            // equal name, domain and path are both added.
            cookies.addAll(newCookies);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Drop expired cookies before matching.
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie cookie = (Cookie) ZeusTransformUtils.preCheckCast(iterator.next(), Cookie.class, "com.byted.rewards");
                // A cookie whose expiry is earlier than the current wall-clock millis is removed
                // from the shared list for good, not just skipped for this request.
                if (cookie.getExpiresAt() < System.currentTimeMillis()) {
                    iterator.remove();
                }
            }
            // This local list shadows the field, which is why the loop below names
            // CookieRegistry.this.cookies explicitly.
            List<Cookie> cookies = new ArrayList<>();
            for (Object next : CookieRegistry.this.cookies) {
                Cookie stored = (Cookie) ZeusTransformUtils.preCheckCast(next, Cookie.class, "com.byted.rewards");
                if (stored.matches(url)) {
                    cookies.add(stored);
                }
            }
            // Also include cookies held by the WebView cookie manager.
            String cookieStr = CookieManager.getInstance().getCookie(url.uri().toString());
            if (cookieStr != null && !cookieStr.isEmpty()) {
                // Example: "a=1; b=; c" yields only a=1, since "b=" has an empty value and "c" has
                // no "=". WebView cookies are not saved to the stored list and may repeat a stored
                // cookie's name in the result.
                String[] cookieArr = cookieStr.split(";");
                for (String str : cookieArr) {
                    if (!str.isEmpty()) {
                        // Only the first "=" separates name from value; pairs with empty
                        // names or values are dropped. Kept pairs are scoped to the
                        // request host.
                        String[] parts = str.split("=", 2);
                        if (parts.length == 2 && parts[0].length() > 0 && parts[1].length() > 0) {
                            cookies.add(new Cookie.Builder().setName(parts[0].trim()).setValue(parts[1].trim()).setDomain(url.host()).build());
                        }
                    }
                }
            }
            return cookies;
        }
    };

    private CookieRegistry() {}

    public static CookieRegistry getInstance() {
        if (instance == null) {
            synchronized (CookieRegistry.class) {
                if (instance == null) {
                    instance = new CookieRegistry();
                }
            }
        }
        return instance;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }
}
