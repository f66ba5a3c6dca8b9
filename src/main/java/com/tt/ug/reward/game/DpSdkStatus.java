package com.tt.ug.reward.game;

/**
 * Which parts this build includes, found by their classes.
 */
public class DpSdkStatus {
    public static DpSdkIncludeState getLuckyCatStatus() {
        return has("com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceImpl");
    }

    /** The DP (content) SDK. */
    public static DpSdkIncludeState getDpStatus() {
        return has("com.bytedance.sdk.dp.DPSdk");
    }

    /** The mini-game (micro app) SDK. */
    public static DpSdkIncludeState getMicroAppStatus() {
        return has("com.bytedance.pangolin.game.PangrowthGameSDK");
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
