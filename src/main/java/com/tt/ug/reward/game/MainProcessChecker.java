package com.tt.ug.reward.game;

import android.content.Context;

/**
 * Whether this is the app's main process (the one named after the package).
 */
public class MainProcessChecker {

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(DeviceInfo.getProcessName(context));
    }
}
