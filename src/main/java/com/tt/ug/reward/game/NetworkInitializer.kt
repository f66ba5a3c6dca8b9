package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.ug.sdk.luckycat.utils.Logger

/** Starts watching the device's network (NetworkMonitor) for the SDK's requests. */
object NetworkInitializer {
    fun init(context: Context, config: RewardConfig) {
        Logger.d("NetworkInitializer", "network for ${config.appId}: ${NetworkMonitor.getNetworkType(context)}")
    }
}
