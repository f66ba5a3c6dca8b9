package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.tt.ug.le.game.TaskExecutor
import org.json.JSONObject

/**
 * The user's wallet from the server (last reward, cash and gold balances), kept after each fetch. Answers come
 * on the main thread; -1 when the server refuses, -2 when there is no answer.
 */
object RewardDataManager {
    private const val PATH = "wallet"
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var currentReward: CurrentRewardData? = null

    /** Unless immediately, a wallet fetched before answers at once. */
    fun fetchReward(immediately: Boolean, callback: IGetRewardOneTimeCallback) {
        val cached = currentReward
        if (!immediately && cached != null) {
            callback.onSuccess(cached)
            return
        }
        TaskExecutor.execute {
            var code = -1
            var msg: String? = null
            var reward: CurrentRewardData? = null
            try {
                val config = LuckyCatConfigManager.getInstance()
                val json = JSONObject(config.executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, config.baseUrl + PATH).content)
                val data = json.optJSONObject("data")
                if (JsonResultUtils.isSuccess(json) && data != null) {
                    reward = CurrentRewardData(data.optInt("reward_amount"), data.optInt("reward_type"),
                        data.optInt("cash_balance"), data.optInt("score_balance"))
                } else {
                    msg = json.optString("err_tips")
                }
            } catch (e: Exception) {
                code = -2
                msg = e.toString()
            }
            mainHandler.post {
                if (reward != null) {
                    currentReward = reward
                    callback.onSuccess(reward)
                } else {
                    callback.onFailed(code, msg)
                }
            }
        }
    }

    fun getCurrentReward(): CurrentRewardData? = currentReward
}
