/*
 * Requests a task reward through RewardManager and turns the JSON reply into a RewardMoney for the
 * caller's TaskRewardListener. requestReward first logs a request event. It then gives
 * RewardManager a RewardCallbackAdapter. On success the adapter runs parseReward, which uses
 * parseMoneyType, and notifies the listener before logging the outcome. On failure it forwards the
 * code and message unchanged. Each callback call logs one result event under the same task key as
 * the request event.
 */
package com.tt.ug.le.game

import android.text.TextUtils
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import org.json.JSONObject
import com.tt.ug.reward.game.EventLogger

object InspireTaskReward {

    fun requestReward(
        taskKey: String,
        data: JSONObject,
        onRewardDialog: Boolean,
        callback: TaskRewardListener,
        extraParams: Map<String, String>? = null,
    ) {
        val l: TaskRewardListener =
            ZeusTransformUtils.wrapperContextForParams(
                callback,
                TaskRewardListener::class.java,
                "com.byted.rewards",
            ) as TaskRewardListener
        val extra: Map<String, String>? =
            ZeusTransformUtils.wrapperContextForParams(
                extraParams,
                Map::class.java,
                "com.byted.rewards",
            ) as Map<String, String>?
        reportRequest(taskKey)
        // The request event is logged before this call, so it is recorded even if getReward fails
        // or never answers.
        RewardManager.getInstance().getReward(taskKey, data, true, onRewardDialog, extra,
            ZeusTransformUtils.preCheckCast(
                RewardCallbackAdapter(l, taskKey),
                IGetRewardCallback::class.java,
                "com.byted.rewards",
            ) as IGetRewardCallback
        )
    }

    fun parseReward(data: JSONObject): RewardMoney {
        // A missing or non-numeric reward_amount reads as 0, which triggers the fallback below:
        // {"reward_amount":0,"amount":50} yields 50, and with neither key present the amount stays
        // 0.
        var amount = data.optInt("reward_amount", 0)
        var typeStr = data.optString("reward_type")

        // reward_amount 不大于 0 时回退到 amount；reward_type 为空时回退到 amount_type
        if (amount <= 0) {
            amount = data.optInt("amount")
        }

        if (TextUtils.isEmpty(
                ZeusTransformUtils.preCheckCast(
                    typeStr,
                    CharSequence::class.java,
                    "com.byted.rewards",
                ) as CharSequence?,
            )
        ) {
            typeStr = data.optString("amount_type")
        }
        // With both type keys empty the type is GOLD; an unrecognised string such as "coin" gives
        // null, which is still set on the result.
        val type = parseMoneyType(typeStr)
        val content = data.optString("content")

        return RewardMoney().apply {
            setMoneyType(type)
            setAmount(amount)
            setContent(content)
            // The full response text is kept, so callers can read fields that are not copied into
            // the setters above.
            setRawData(data.toString())
        }
    }

    /**
     * Matching is case-sensitive, so "cash" maps to RMB but "CASH" returns null; null or empty
     * input defaults to GOLD.
     */
    fun parseMoneyType(typeStr: String?): MoneyType? {
        if (TextUtils.isEmpty(
                ZeusTransformUtils.preCheckCast(
                    typeStr,
                    CharSequence::class.java,
                    "com.byted.rewards",
                ) as CharSequence?,
            )
        ) {
            return MoneyType.GOLD
        }
        return when (typeStr) {
            "gold", "score" -> MoneyType.GOLD
            "rmb", "cash" -> MoneyType.RMB
            else -> null
        }
    }

    private fun reportRequest(taskKey: String) {
        EventTracker.onEvent(
            "inspire_ad_task_done_request",
            "task_name" to taskKey,
        )
    }

    private fun reportResult(taskKey: String, code: Int) {
        EventTracker.onEvent(
            "inspire_ad_task_done_result",
            "task_name" to taskKey,
            "code" to code,
        )
    }

    /**
     * Bridges IGetRewardCallback to TaskRewardListener and keeps the task key, so both outcomes
     * are reported under the request's name.
     */
    class RewardCallbackAdapter(
        listener: TaskRewardListener,
        private val taskKey: String,
    ) : IGetRewardCallback {
        private val listener: TaskRewardListener =
            ZeusTransformUtils.wrapperContextForParams(
                listener,
                TaskRewardListener::class.java,
                "com.byted.rewards",
            ) as TaskRewardListener

        override fun onSuccess(data: JSONObject) {
            val reward = parseReward(data)
            // The listener is notified before either event is logged, so an exception thrown from
            // it skips both result reports.
            listener.onSuccess(reward)
            EventLogger.reportRewardResult(0, "")
            reportResult(taskKey, 0)
        }

        override fun onFailed(errorCode: Int, errorMsg: String) {
            listener.onFailed(errorCode, errorMsg)
            // Failure codes and messages reach the listener and both loggers unchanged.
            EventLogger.reportRewardResult(errorCode, errorMsg)
            reportResult(taskKey, errorCode)
        }
    }
}
