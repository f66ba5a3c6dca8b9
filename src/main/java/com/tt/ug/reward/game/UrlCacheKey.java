/*
 * Cache key for URLs that ignores the fragment. Equality, hashing and digest bytes all use the URL
 * cut at its last #, while toString returns the URL as given.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.security.MessageDigest;

class UrlCacheKey implements CacheKey {
    private String original;
    private String normalized;
    private volatile byte[] bytes;
    private int hash;

    UrlCacheKey(String url) {
        this.original = url;
        // Example: "a.html#top" becomes "a.html", and "a#b#c" becomes "a#b", since only the text
        // from the last # on is dropped; a null URL throws here.
        if (url.contains("#")) {
            int fr = url.lastIndexOf("#");
            this.normalized = url.substring(0, fr);
        } else {
            this.normalized = url;
        }
    }

    private byte[] getBytes() {
        if (this.bytes == null) {
            this.bytes = this.normalized.getBytes(CHARSET);
        }

        return this.bytes;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(this.getBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (!ZeusTransformUtils.instanceOf(o, UrlCacheKey.class)) {
            return false;
        } else {
            UrlCacheKey urlKey = (UrlCacheKey) ZeusTransformUtils.preCheckCast(o, UrlCacheKey.class, "com.byted.rewards");
            return this.normalized.equals(urlKey.normalized);
        }
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; the hash comes from the normalized URL, which keeps it
        // consistent with equals.
        if (this.hash == 0) {
            this.hash = this.normalized.hashCode();
        }

        return this.hash;
    }

    @Override
    public String toString() {
        return this.original;
    }
}
