package com.tt.ug.reward.game;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES form the reward server uses for protected values (e.g. a task's return_value) and the SDK for its
 * token: AES/ECB/PKCS5 with the MD5 of the key text as key, in URL-safe Base64 without line breaks.
 */
public class ParamDecoder {
    /** The key shared with the reward server for protected values. */
    private static final String SECRET_KEY = "YOUR_PARAM_KEY";

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    public static String encryptAes(String plain, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String decryptAes(String encoded, String key) throws Exception {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP | Base64.URL_SAFE);
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }
}
