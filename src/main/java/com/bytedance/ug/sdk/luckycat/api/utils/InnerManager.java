package com.bytedance.ug.sdk.luckycat.api.utils;

import android.content.Context;

import com.tt.ug.reward.game.LuckyCatConfigManager;

/**
 * The SDK's inner access to its application context.
 */
public class InnerManager {
    public static Context getContext() {
        return LuckyCatConfigManager.getInstance().getAppContext();
    }
}
