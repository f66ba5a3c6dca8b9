/*
 * Offers string helpers: null-tolerant length, an MD5 hex digest of UTF-8 text, lowercase hex
 * encoding, separator joining and reading a whole stream into text. md5 hashes the bytes and
 * passes the digest to toHex. readStreamUtf8 is readStream with the charset fixed. Failures are
 * logged through WebXLog and swallowed, and the caller gets null or partial text.
 */
package com.tt.ug.reward.game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;

public class CharacterUtils {

    public static final String TAG = "CharacterUtils";

    public static int safeLength(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * Null or empty input and any digest error all return null. Otherwise the 16-byte MD5 becomes
     * 32 lowercase hex characters.
     */
    public static String md5(String content) {
        try {
            if (content == null || content.length() == 0) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            return CharacterUtils.toHex(bytes);
        } catch (Exception e) {
            WebXLog.error(TAG, e);
        }
        return null;
    }

    public static String toHex(byte... bytes) {
        char[] chars = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};

        char[] result = new char[bytes.length * 2];
        int index = 0;

        for (int i = 0; i < bytes.length; i++) {
            // Adding 256 maps a negative signed byte onto 0..255 so the shift and mask index the
            // table correctly; for example, byte -1 becomes 255 and yields "ff".
            int b = bytes[i] < 0 ? bytes[i] + 256 : bytes[i];
            result[index++] = chars[b >>> 4];
            result[index++] = chars[b & 15];
        }
        return new String(result);
    }

    public static String deepToString(Object[] args) {
        return Arrays.deepToString(args);
    }

    /**
     * The separator is appended after every element, including the last: {"a","b"} with "," gives
     * "a,b,", and an empty array gives "".
     */
    public static String join(Object[] chars, String whatChars) {
        StringBuilder builder = new StringBuilder();
        for (Object c : chars) {
            builder.append(c);
            builder.append(whatChars);
        }
        return builder.toString();
    }

    /**
     * Each line gains a trailing "\n", so "\r\n" endings come back as "\n", and non-empty output
     * always ends with a newline. An unsupported charset name or a read error is caught, and the
     * text read so far is returned. The finally block closes both objects again quietly, including
     * on the success path.
     */
    public static String readStream(InputStream in, String charset) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, charset));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line).append("\n");
            }
            reader.close();
            in.close();
        } catch (IOException e) {
            WebXLog.error(TAG, "toString", e);
        } finally {
            CloseUtils.closeQuietly(reader);
            CloseUtils.closeQuietly(in);
        }
        return builder.toString();
    }

    public static String readStreamUtf8(InputStream in) {
        return readStream(in, "utf-8");
    }

}
