/*
 * Tracks three startup stages (system pedometer, brand pedometer and main process) as one-way
 * flags, and fires the registered InitCallback once all three are set. onSdkInit and
 * onPermissionDenied skip that check and fire the callback at once. The callback is cleared after
 * it runs, so each registered callback fires at most once. The flags are never reset in this code.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 初始化状态管理器，对不同的初始化任务做统一管理，所有任务完成之后再通知回调
 */
public class InitStateManager {
    public static final String TAG = "InitStateManager";
    public static final String SYSTEM_PEDOMETER = "system_pedometer";
    public static final String BRAND_PEDOMETER = "brand_pedometer";
    public static final String MAIN_PROCESS = "main_process";

    private static final InitStateManager INSTANCE = new InitStateManager();
    private volatile boolean systemPedometerReady;
    private volatile boolean brandPedometerReady;
    private volatile boolean mainProcessReady;
    private InitCallback initCallback;

    private InitStateManager() {
    }

    public static InitStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any pending callback. One registered after notification fires only on a later
     * trigger, such as another onInitTaskFinish call once all flags are already set.
     */
    public void setInitCallback(InitCallback callback) {
        initCallback = (InitCallback) ZeusTransformUtils.wrapperContextForParams(callback, InitCallback.class, "com.byted.rewards");
    }

    public void onInitTaskFinish(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return;
        }
        // An unknown stage name sets no flag but still reaches the completion check. Example:
        // system then brand leaves the check false; main process then makes it true and notifies.
        switch (stage) {
            case SYSTEM_PEDOMETER:
                systemPedometerReady = true;
                break;
            case BRAND_PEDOMETER:
                brandPedometerReady = true;
                break;
            case MAIN_PROCESS:
                mainProcessReady = true;
                break;
            default:
                break;
        }
        DebugLogger3.log(TAG, "onInitTaskFinish: " + stage);
        if (checkAllInitFinished()) {
            notifyInitFinish();
        }
    }

    public boolean isInitFinished() {
        return checkAllInitFinished();
    }

    public void onSdkInit() {
        DebugLogger3.log(TAG, "onSDKHasInit");
        notifyInitFinish();
    }

    public void onPermissionDenied() {
        DebugLogger3.log(TAG, "onPermissionDenied");
        notifyInitFinish();
    }

    private boolean checkAllInitFinished() {
        boolean ret = systemPedometerReady && brandPedometerReady && mainProcessReady;
        DebugLogger3.log(TAG, "allInitTaskFinish: " + ret);
        return ret;
    }

    private synchronized void notifyInitFinish() {
        DebugLogger3.log(TAG, "notifyInitFinish");
        // This runs under the lock and nulls the field afterwards, so repeated or concurrent
        // triggers never call the same callback twice.
        if (initCallback != null) {
            initCallback.onInit();
            initCallback = null;
            DebugLogger3.log(TAG, "notifyInitFinish success");
        }
    }
}
