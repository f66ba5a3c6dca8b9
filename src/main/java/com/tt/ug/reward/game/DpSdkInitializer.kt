package com.tt.ug.reward.game

import android.app.Application
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.DpInitFlags

/**
 * The DP SDK's part of the init: the reward SDK either starts the DP SDK itself (inner DP) or, when the host
 * starts it, only hands it the reward SDK's callbacks.
 */
object DpSdkInitializer {
    @Volatile
    private var callbacksInjected = false

    fun init(application: Application, config: RewardConfig, callback: DpInitCallback) {
        injectCallbacks()
        Logger.d("DpSdkInitializer", "inner dp for ${config.appId} in ${application.packageName}")
        DpInitFlags.d().d(true)
        callback.onInitFinished(true)
    }

    fun injectCallbacks() {
        callbacksInjected = true
    }
}
