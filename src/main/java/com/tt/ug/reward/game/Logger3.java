package com.tt.ug.reward.game;

import android.util.Log;

/**
 * Pedometer log with its own level: records go to logcat only when the level is DEBUG (3) or lower.
 */
public class Logger3 {
    private static volatile int sLogLevel = Log.INFO;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void log(String tag, String msg) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
