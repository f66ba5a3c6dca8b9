/*
 * Each level method funnels into log, which first hands the record to the callback whatever its
 * level, and only then drops it from logcat if it is below the log level. Both settings are static
 * volatile fields, so a change made on one thread is seen by the next call on another.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.util.Log;

/**
 * The SDK's log: every record goes to the callback set by the init (the host's log forwarding), and records at
 * or above the log level also go to logcat.
 */
public class Logger {
    private static final String DEFAULT_TAG = "LuckyCat";

    /**
     * INFO by default, so d records reach logcat only once the level is lowered, though the
     * callback gets them either way.
     */
    private static volatile int sLogLevel = Log.INFO;
    private static volatile ILoggerCallback sLoggerCallback;

    public interface ILoggerCallback {
        void onLog(int level, String tag, String msg, Throwable tr);
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setLoggerCallback(ILoggerCallback callback) {
        sLoggerCallback = callback;
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        // Read once into a local so that a setLoggerCallback(null) on another thread between the
        // check and the call cannot cause a null dereference.
        ILoggerCallback callback = sLoggerCallback;
        if (callback != null) {
            callback.onLog(level, tag, msg, tr);
        }
        // Example: at the default INFO (4), a DEBUG (3) record returns here after the callback has
        // seen it.
        if (level < sLogLevel) {
            return;
        }
        // String.valueOf prints a null message as "null" instead of throwing.
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? DEFAULT_TAG : tag, text);
    }
}
