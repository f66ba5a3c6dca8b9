package com.tt.ug.reward.game;

/**
 * Which parts this build includes, found by their classes.
 */
public class DpSdkStatus {
    public static DpSdkIncludeState getLuckyCatStatus() {
        return has("com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceImpl");
    }

    private static DpSdkIncludeState has(String className) {
        try {
            Class.forName(className);
            return DpSdkIncludeState.INCLUDE_STATUS;
        } catch (Throwable e) {
            return DpSdkIncludeState.NOT_INCLUDE_STATUS;
        }
    }
}
