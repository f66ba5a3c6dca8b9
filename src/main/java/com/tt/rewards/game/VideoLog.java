package com.tt.rewards.game;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

/** Video view log: a message made of its parts, written to the SDK's log. */
public class VideoLog {
    public static void info(String tag, Object... parts) {
        Logger.i(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Logger.d(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
