/*
 * Fetches the sign-in detail on a worker thread and reports it on the main thread. fetchDetail
 * hands a DetailRequestTask to RequestExecutor. The task joins LuckyCatConfigManager's v() with
 * the path and passes the result to a() with REQUEST_TYPE_API. It checks the JSON envelope and
 * maps its data object into a SignInDetail. Success and every failure are posted through the
 * main-looper handler, so RewardCallback2 is invoked on the UI thread.
 */
package com.telrevo.game

import android.os.Handler
import android.os.Looper
import org.json.JSONException
import org.json.JSONObject
import com.tt.ug.reward.game.LuckyCatConfigManager

object SignInDetailFetcher {
    private const val signInDetailPath = "/luckycat/open/v1/task/sign_in_detail"
    /**
     * Bound to the main looper so onSuccess and onError run on the UI thread, whichever executor
     * thread parsed the response.
     */
    private var handler = Handler(Looper.getMainLooper())

    fun fetchDetail(callback: RewardCallback2) {
        RequestExecutor.execute(DetailRequestTask(callback))
    }

    /**
     * 获取签到数据，需要在子线程中请求
     */
    private class DetailRequestTask(private val callback: RewardCallback2) : Runnable {
        override fun run() {
            val api = LuckyCatConfigManager.getInstance().v() + signInDetailPath
            val resp = LuckyCatConfigManager.getInstance().a(LuckyCatConfigManager.REQUEST_TYPE_API, api)
            // A null result or an empty content body is reported as error -100 without any
            // parsing.
            if (resp != null && resp.content.length > 0) {
                // Malformed JSON and objects lacking either err_no or err_tips both become null
                // here, which the outer elvis turns into the -100 "response illegal" error.
                val response = (try { JSONObject(resp.content) } catch (e: JSONException) { null })?.takeIf { it.has("err_no") && it.has("err_tips") }
                response?.let {
                    val errNo = response.optInt("err_no")
                    val errTips = response.optString("err_tips")
                    // Only err_no 0 and 10012 count as success. For example, err_no 10012 still
                    // produces a SignInDetail carrying 10012 as its code, while err_no 5 goes to
                    // onError(5, err_tips).
                    if (errNo != 0 && errNo != 10012) {
                        handler.post { callback.onError(errNo, errTips) }
                    } else {
                        response.optJSONObject("data")?.let { data ->
                            val btnText = data.optString("display_btn") ?: ""
                            val tag = data.optString("display_tag") ?: ""
                            val tipFirst = data.optString("display_title_first") ?: ""
                            val tipSecond = data.optString("display_title_second") ?: ""
                            val dayRewards = ArrayList<DayReward>()
                            val isAd = data.optBoolean("is_ad")
                            val excitationAdReward = data.optJSONObject("excitation_ad_reward")
                            // 100 applies only when excitation_ad_reward is absent. If the object
                            // exists but lacks reward_amount, optInt yields 0 instead.
                            var adReward = 100
                            var rit: Int? = null
                            var adTaskKey: String? = null
                            excitationAdReward?.let {
                                adReward = excitationAdReward.optInt("reward_amount")
                                rit = excitationAdReward.optInt("rit")
                                adTaskKey = excitationAdReward.optString("ad_task_key")
                            }
                            // optInt returns 0 when today_day is missing.
                            val todayDay = data.optInt("today_day")
                            data.optJSONArray("day_rewards")?.let { daysData ->
                                for (i in 0 until daysData.length()) {
                                    val dayData = daysData[i] as JSONObject
                                    // Only reward_amount is kept from each element, and the list
                                    // preserves the server array's order.
                                    val dayReward = DayReward(dayData.optInt("reward_amount"))
                                    dayRewards.add(dayReward)
                                }
                            }
                            handler.post { callback.onSuccess(SignInDetail(errNo, dayRewards, todayDay, isAd, adReward, rit ?: 0, adTaskKey ?: "", btnText, tag, tipFirst, tipSecond)) }
                        } ?: handler.post { callback.onError(-100, "response illegal") }
                    }
                } ?: handler.post { callback.onError(-100, "response illegal") }
            } else {
                handler.post { callback.onError(-100, "response illegal") }
            }
        }
    }
}
