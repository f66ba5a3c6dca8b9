/*
 * Runs the sign-in submission on a worker thread and delivers the parsed result on the main
 * thread. submitSignIn queues a DoneRequestTask on RequestExecutor. The task passes
 * REQUEST_TYPE_API, the v()-prefixed path and an empty JSONObject to LuckyCatConfigManager's a(),
 * then checks the err_no/err_tips envelope. On success it builds a SignInDetail from data and its
 * nested sign_in_detail object, mapping fields the same way SignInDetailFetcher does. onSuccess or
 * onError is then posted through a main-looper handler.
 */
package com.telrevo.game

import android.os.Handler
import android.os.Looper
import org.json.JSONException
import org.json.JSONObject
import com.tt.ug.reward.game.LuckyCatConfigManager

object SignInDoneSubmitter {
    private const val signInDonePath = "/luckycat/open/v1/task/done/sign_in"
    /**
     * Main-looper handler. Every callback below is posted through it so RewardCallback2 is invoked
     * on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    fun submitSignIn(callback: RewardCallback2) {
        RequestExecutor.execute(DoneRequestTask(callback))
    }

    /**
     * 提交签到，需要在子线程中提交
     */
    private class DoneRequestTask(private val callback: RewardCallback2) : Runnable {
        override fun run() {
            val api = LuckyCatConfigManager.getInstance().v() + signInDonePath
            // Unlike the detail fetch, an empty JSONObject is passed to a() as a third argument.
            val resp = LuckyCatConfigManager.getInstance().a(LuckyCatConfigManager.REQUEST_TYPE_API, api, JSONObject())
            // A null result or an empty content body goes straight to onError(-100, "response
            // illegal").
            if (resp != null && resp.content.length > 0) {
                // A parse failure or a missing err_no or err_tips key leaves response null, which
                // ends in onError(-100, "response illegal").
                val response = try { JSONObject(resp.content) } catch (e: JSONException) { null }?.takeIf { it.has("err_no") && it.has("err_tips") }
                response?.let {
                    val errNo = response.optInt("err_no")
                    val errTips = response.optString("err_tips")
                    // err_no 0 and 10012 both go on to parsing. Any other value, for example 3, is
                    // forwarded as onError(3, err_tips).
                    if (errNo != 0 && errNo != 10012) {
                        handler.post {
                            callback.onError(errNo, errTips)
                        }
                    } else {
                        // A missing data object yields the -100 error through the elvis below.
                        response.optJSONObject("data")?.let { data ->
                            data.optJSONObject("sign_in_detail")?.let { detail ->
                                val btnText = data.optString("display_btn") ?: ""
                                val tag = data.optString("display_tag") ?: ""
                                val tipFirst = data.optString("display_title_first")
                                    ?: ""
                                val tipSecond = data.optString("display_title_second")
                                    ?: ""
                                val dayRewards = ArrayList<DayReward>()
                                val isAd = detail.optBoolean("is_ad")
                                val excitationAdReward =
                                    detail.optJSONObject("excitation_ad_reward")
                                // Stays 100 only if excitation_ad_reward is absent. A present
                                // object without reward_amount gives 0 through optInt.
                                var adReward = 100
                                var rit: Int? = null
                                var adTaskKey: String? = null
                                excitationAdReward?.let {
                                    adReward =
                                        excitationAdReward.optInt("reward_amount")
                                    rit = excitationAdReward.optInt("rit")
                                    adTaskKey =
                                        excitationAdReward.optString("ad_task_key")
                                }
                                val todayDay = detail.optInt("today_day")
                                detail.optJSONArray("day_rewards")?.let { daysData ->
                                    for (i in 0 until daysData.length()) {
                                        // Each element contributes only its reward_amount,
                                        // appended in array order.
                                        val dayData = daysData[i] as JSONObject
                                        val dayReward =
                                            DayReward(dayData.optInt("reward_amount"))
                                        dayRewards.add(dayReward)
                                    }
                                }
                                handler.post {
                                    // rit falls back to 0 and adTaskKey to an empty string when
                                    // excitation_ad_reward is missing. errNo here is always 0 or
                                    // 10012.
                                    callback.onSuccess(SignInDetail(errNo, dayRewards, todayDay, isAd, adReward, rit ?: 0, adTaskKey ?: "", btnText, tag, tipFirst, tipSecond))
                                }
                            }
                        } ?: handler.post {
                            callback.onError(-100, "response illegal")
                        }
                    }
                } ?: handler.post { callback.onError(-100, "response illegal") }
            } else {
                handler.post { callback.onError(-100, "response illegal") }
            }
        }
    }
}
