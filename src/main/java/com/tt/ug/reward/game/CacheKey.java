/*
 * Contract for cache keys: each key feeds its bytes into a digest and defines equality and hashing
 * for map use.
 */
package com.tt.ug.reward.game;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    void updateDigest(MessageDigest digest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();

    String ENCODING = "UTF-8";
    Charset CHARSET = Charset.forName(ENCODING);
}
