package com.tt.rewards.game;

import com.tt.ug.reward.game.WebXLog;

/**
 * The video views' log, written through WebXLog.
 */
public class VideoLog {
    public static void info(String tag, Object... parts) {
        WebXLog.info(tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        WebXLog.verbose(tag, parts);
    }
}
