package com.bytedance.pangrowth.reward.utils;

import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper;

/**
 * Keeps the server's "disable_class_verifier" setting for the plug-in's next start (SettingsManager calls
 * saveSetting by reflection).
 */
public class LuckycatVerifierSp {
    private static final String KEY = "disable_class_verifier";

    public static void saveSetting(boolean disable) {
        SharePrefHelper.getInstance().setPref(KEY, disable);
    }
}
