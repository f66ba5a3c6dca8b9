/*
 * Formats a message and its details for the SDK Logger. join appends each non-Throwable detail
 * after a space, and throwableOf picks the first Throwable as the record's throwable. For example,
 * debug(tag, "fetch", 3, ex) logs "fetch 3" with ex attached; a second Throwable is neither
 * printed nor attached.
 */
package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * Log of the package-update code: a message followed by details, a Throwable among them goes out as the
 * record's throwable.
 */
public class Logger2 {
    public static void debug(String tag, String msg, Object... details) {
        Throwable tr = throwableOf(details);
        Logger.d(tag, join(msg, details), tr);
    }

    public static void warn(String tag, String msg, Object... details) {
        Throwable tr = throwableOf(details);
        Logger.w(tag, join(msg, details), tr);
    }

    static String join(String msg, Object... details) {
        // A null msg starts the text as "null", and a null detail is appended as "null".
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (details != null) {
            for (Object detail : details) {
                if (!(detail instanceof Throwable)) {
                    sb.append(' ').append(detail);
                }
            }
        }
        return sb.toString();
    }

    private static Throwable throwableOf(Object... details) {
        if (details != null) {
            for (Object detail : details) {
                if (detail instanceof Throwable) {
                    return (Throwable) detail;
                }
            }
        }
        return null;
    }
}
