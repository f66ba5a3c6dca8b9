package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Build;

/**
 * Step counting and its permission: from Android 10 (API 29) an app that targets it needs the runtime
 * permission ACTIVITY_RECOGNITION to read the step sensor. Codes and messages of the step-support answers
 * (those of GameModule: success, permission denied, failure, not supported).
 */
public class StepCountPermissionHelper {
    public static boolean isRequestNeeded(Context context) {
        return Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29;
    }

    public static int getReadyCode() {
        return 1;
    }

    public static String getReadyMessage() {
        return "step count supported";
    }

    public static int getPermissionMissingCode() {
        return -3;
    }

    public static String getPermissionMissingMessage() {
        return "activity recognition permission not granted";
    }

    public static int getNotRunningCode() {
        return -1;
    }

    public static String getNotRunningMessage() {
        return "pedometer not running";
    }

    public static int getNotEnabledCode() {
        return -6;
    }

    public static String getNotEnabledMessage() {
        return "pedometer not enabled";
    }
}
