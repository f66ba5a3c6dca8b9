package com.bytedance.pangrowth.net;

import java.io.Closeable;

public class IOUtil {
    /** Closes c, ignoring a null and any failure. */
    public static void closeIOQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
