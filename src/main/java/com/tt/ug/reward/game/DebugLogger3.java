package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * Pedometer debug records, written to the SDK's log.
 */
public class DebugLogger3 {
    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
