package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * Makes the SDK's request token: the token data encrypted with the app's token key (see ParamDecoder).
 */
public class TokenEncryptor {
    /** A token lives one hour. */
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    /** The expiry of a token made now, in seconds since the epoch. */
    public static long expireTime() {
        return System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
    }

    public static String encrypt(JSONObject data, String key) {
        try {
            return ParamDecoder.encryptAes(data.toString(), key);
        } catch (Exception e) {
            return "";
        }
    }
}
