package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig
import org.json.JSONObject

/**
 * The SDK's reward video: a full-screen video of the ad SDK (CommonAdLoader.startScreenAd) on the
 * context's Activity. Closed after it played, the reward counts as earned (result code 2).
 */
class ADConfigImpl : ILuckyCatADConfig {
    override fun startRewardVideoAd(context: Context?, adRit: String?, extra: JSONObject?, enterFrom: String?, callback: IRewardVideoAdCallback?) {
        val activity = ActivityFinder.INSTANCE.findActivity(context)
        if (activity == null || adRit.isNullOrEmpty()) {
            callback?.onRewardFail(-1, "reward video needs an activity and a rit", 0)
            return
        }
        CommonAdLoader.startScreenAd(activity, null, adRit, object : ScreenAdCallback {
            override fun onAdShow() {}

            override fun onAdError(code: Int, msg: String) {
                callback?.onRewardFail(code, msg, code)
            }

            override fun onAdClick() {}

            override fun onAdClose() {
                callback?.onRewardSuccess(RewardData(2, false))
            }
        })
    }
}
