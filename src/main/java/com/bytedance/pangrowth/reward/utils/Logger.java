package com.bytedance.pangrowth.reward.utils;

/**
 * The host API's log; it writes through the SDK's log so the same level and forwarding apply.
 */
public class Logger {
    public static void e(String tag, String msg) {
        com.bytedance.ug.sdk.luckycat.utils.Logger.e(tag, msg);
    }
}
