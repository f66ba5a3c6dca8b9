/*
 * Joins any number of parts into one debug message, or logs a throwable with its text as the
 * message, both through the SDK's Logger.
 */
package com.tt.ug.le.game;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * Debug log with free-form parts, written to the SDK's log.
 */
public class LogUtils {
    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A null parts array logs an empty message.
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        Logger.d(tag, sb.toString());
    }

    public static void d(String tag, Throwable tr) {
        Logger.d(tag, String.valueOf(tr), tr);
    }
}
