package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Step counting and its permission: from Android 10 (API 29) an app that targets it needs the runtime
 * permission ACTIVITY_RECOGNITION to read the step sensor. Codes and messages of the step-support answers
 * (those of GameModule: success, permission denied, failure, not supported).
 */
public class StepCountPermissionHelper {
    public static boolean isRequestNeeded(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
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

    /**
     * Answers luckycatIsStepCountSupport: whether steps can be counted, the permission is held and the
     * pedometer runs; with the ready code as a success, with any other code as a failure.
     */
    public static void reply(BaseBridgeMethod method, GameModule.ResultCallback callback, int code, boolean supported,
                             boolean permitted, boolean running, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_support", supported);
        data.put("has_permission", permitted);
        data.put("is_running", running);
        if (code == getReadyCode()) {
            method.sendResult(callback, data, msg);
        } else {
            method.sendFailure(callback, code, msg, data);
        }
    }
}
