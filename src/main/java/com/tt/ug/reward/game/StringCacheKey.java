/*
 * Cache key compared by its exact string value, with lazily cached UTF-8 bytes for digests and a
 * cached string hash.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.security.MessageDigest;

class StringCacheKey implements CacheKey {
    private final String value;
    private int hash;
    private volatile byte[] bytes;

    StringCacheKey(String value) {
        this.value = value;
    }

    private byte[] getBytes() {
        // Racing first calls may each encode, but they produce equal arrays, and the volatile
        // field publishes the result.
        if (bytes == null) {
            bytes = value.getBytes(CHARSET);
        }
        return bytes;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // Only another StringCacheKey can be equal, never a UrlCacheKey with the same text.
        if (!ZeusTransformUtils.instanceOf(o, StringCacheKey.class)) {
            return false;
        }
        StringCacheKey other = (StringCacheKey) ZeusTransformUtils.preCheckCast(o, StringCacheKey.class, "com.byted.rewards");
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a string whose hash is 0 is rehashed on each call, with the
        // same result.
        if (hash == 0) {
            hash = value.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return value;
    }
}
