/*
 * Reports sign-in completion and returns the resulting sign-in state to a DoneCallback. submit
 * hands RewardDispatcher a RewardRequest keyed "sign_in" with the caller's params, together with a
 * DoneResultParser and a DoneCallbackAdapter. The parser feeds the response JSON to parseResponse,
 * and the adapter turns each outcome it receives into one onSuccess or onFailure on the caller's
 * callback. parseResponse reads sign_in_detail, task_strategy and task_done_popup directly from
 * the object it is given, without searching a tasks list first.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.rewards.game.ResponseUtils
import org.json.JSONObject

/**
 * 签到完成上报接口
 */
object SigninDoneApi {
    private const val donePath = "/luckycat/open/v1/task/done/sign_in"
    private const val doneTag = "SigninDoneApi"
    private var mainHandler = Handler(Looper.getMainLooper())

    fun submit(params: JSONObject?, callback: DoneCallback) {
        RewardDispatcher.dispatch(
            RewardRequest("sign_in", params),
            DoneResultParser(), DoneCallbackAdapter(callback)
        )
    }

    /**
     * Bridges ResultCallback3<SigninDetail> to DoneCallback, so a null result becomes
     * onFailure(90005, "") rather than onSuccess(null).
     */
    internal class DoneCallbackAdapter internal constructor(
        @JvmField val callback: DoneCallback
    ) : ResultCallback3<SigninDetail> {
        override fun onSuccess(result: SigninDetail?) {
            onResult(result)
        }

        fun onResult(result: SigninDetail?) {
            if (result != null) {
                callback.onSuccess(result)
            } else {
                callback.onFailure(90005, "")
            }
        }

        /**
         * Codes and messages pass through unchanged, so the caller can receive these codes as well
         * as the local 90005 from onResult.
         */
        override fun onFailure(code: Int, message: String?) {
            callback.onFailure(code, message)
        }
    }

    /**
     * parse is declared to return Any? to satisfy ResultParser, but it only ever returns a
     * SigninDetail or null.
     */
    internal class DoneResultParser : ResultParser {
        override fun parse(response: JSONObject): Any? {
            return parseResult(response)
        }

        fun parseResult(data: JSONObject): SigninDetail? {
            return parseResponse(data)
        }
    }

    /**
     * Accepts the object only when it holds both sign_in_detail and task_done_popup at top level
     * and returns null otherwise; if parsing throws, the error is logged under doneTag and null is
     * returned as well.
     */
    private fun parseResponse(task_done_popup: JSONObject): SigninDetail? {
        try {
            var popup: JSONObject? = null
            if (task_done_popup.has("sign_in_detail") && task_done_popup.has("task_done_popup")) {
                val serverExtra = task_done_popup
                if (serverExtra.has("sign_in_detail") && serverExtra.has("task_done_popup")) {
                    popup = serverExtra
                }
                if (popup != null) {
                    // For example, task_strategy {"type":0} or {} gives DialogAction, {"type":1}
                    // gives PopupAction, and an absent task_strategy or type 2 gives DoneAction.
                    val taskStrategyId = popup.optJSONObject("task_strategy")?.optInt("type")
                    val actionType = when (taskStrategyId) {
                        0 -> SigninDetail.SigninAction.DialogAction
                        1 -> SigninDetail.SigninAction.PopupAction
                        else -> SigninDetail.SigninAction.DoneAction
                    }
                    val rewardList = ArrayList<DayReward>()
                    // today_day falls back to 1 only when sign_in_detail is not a JSON object; an
                    // object present without the key yields 0.
                    val todayDay = popup.optJSONObject("sign_in_detail")?.optInt("today_day") ?: 1
                    val hasDone = popup.optJSONObject("sign_in_detail")?.optBoolean("is_today_completed") ?: false
                    val dayRewards = popup.optJSONObject("sign_in_detail")?.optJSONArray("day_rewards")
                    if (dayRewards != null) {
                        for (i in 0 until dayRewards.length()) {
                            // A non-object element in day_rewards throws ClassCastException here;
                            // it is caught below, and the whole parse returns null.
                            val rewardAmount = (dayRewards.get(i) as JSONObject).optInt("reward_amount")
                            val rewardType = (dayRewards.get(i) as JSONObject).optString("reward_type")
                            rewardList.add(DayReward(rewardAmount, rewardType))
                        }
                    }
                    // If task_done_popup is not a JSON object, each of these fields falls back to
                    // an empty string or 0 instead of rejecting the response.
                    val adTaskKey = popup.optJSONObject("task_done_popup")?.optString("ad_task_key") ?: ""
                    val adRit = ResponseUtils.getRitId(popup.optJSONObject("task_done_popup"))?.toString() ?: ""
                    val reward = popup.optJSONObject("task_done_popup")?.optString("reward_type") ?: ""
                    val amount = popup.optJSONObject("task_done_popup")?.optInt("amount") ?: 0
                    val displayBtn = popup.optJSONObject("task_done_popup")?.optString("display_btn") ?: ""
                    val displayTitleFirst = popup.optJSONObject("task_done_popup")?.optString("display_title_first") ?: ""
                    val displayTitleSecond = popup.optJSONObject("task_done_popup")?.optString("display_title_second") ?: ""
                    val displayTitleThird = popup.optJSONObject("task_done_popup")?.optString("display_title_third") ?: ""
                    // adRit goes before adTaskKey, the reverse of the order in which they are read
                    // above.
                    val popUp = TaskPopup(adRit, adTaskKey, reward, amount,
                        displayBtn, displayTitleFirst, displayTitleSecond, displayTitleThird)
                    return SigninDetail(hasDone, rewardList, todayDay, actionType,
                        popUp)
                }
                return null
            }
            return null
        } catch (err: Throwable) {
            Logger.d(doneTag, "parse error", err)
        }
        return null
    }

    private fun parseWindowConf(conf: JSONObject): TaskShowPopup? {
        if (!conf.has("window_conf")) {
            return null
        }
        return null
    }

    /**
     * Returns null unless task_done_popup exists and is a JSON object. The rit text falls back to
     * an empty string when ResponseUtils.getRitId gives null, while the other fields rely on
     * optString's empty default.
     */
    private fun parsePopup(detail: JSONObject): TaskDonePopup? {
        if (!detail.has("task_done_popup")) {
            return null
        }
        val popup = detail.optJSONObject("task_done_popup")
        if (popup == null) {
            return null
        }
        val adTaskKey = popup.optString("ad_task_key")
        val text = ResponseUtils.getRitId(popup)?.toString() ?: ""
        val displayBtn = popup.optString("display_btn")
        val displayTitleFirst = popup.optString("display_title_first")
        val displayTitleSecond = popup.optString("display_title_second")
        val displayTitleThird = popup.optString("display_title_third")
        return TaskDonePopup(adTaskKey, text,
            displayBtn, displayTitleFirst, displayTitleSecond, displayTitleThird)
    }
}
