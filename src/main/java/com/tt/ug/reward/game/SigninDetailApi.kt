/*
 * Fetches the sign-in task detail and delivers either a SigninDetail or a failure code and message
 * to a DetailCallback on the main thread. fetchDetail wraps the callback in a DetailFetcher and
 * hands it to BackgroundTask.executeTask. The fetcher's run builds the request URL with
 * task_keys=sign_in, sends it through LuckyCatConfigManager, checks the response envelope and
 * passes the "data" object to parseResponse. Every outcome is posted through the shared
 * mainHandler, as a lambda or as DetailSuccessTask or DetailErrorTask, so the callback is never
 * invoked directly inside run. parseResponse turns the sign_in task's server_extra into a
 * SigninDetail and returns null for any shape it cannot use.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.rewards.game.ResponseUtils
import org.json.JSONException
import org.json.JSONObject

object SigninDetailApi {
    private const val detailPath = "/reward/customer/tasks/detail"
    private const val detailTag = "SigninDetailApi"
    /**
     * Bound to the main looper, so every Runnable posted here, and with it every DetailCallback
     * call, runs on the main thread whatever thread run executes on.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once and the result arrives later through the callback; each branch of
     * DetailFetcher.run that completes posts exactly one onSuccess or onFailure.
     */
    fun fetchDetail(callback: DetailCallback) {
        val fetcher = DetailFetcher(callback)
        BackgroundTask.executeTask(fetcher)
    }

    /**
     * Carries the caller's callback from fetchDetail to the posted success and error tasks, which
     * read it back through their fetcher field.
     */
    internal class DetailFetcher internal constructor(
        @JvmField val callback: DetailCallback
    ) : Runnable {
        /**
         * A missing or empty body, a body without both "code" and "message", or code 0 with no
         * usable "data" all end in onFailure(-100, "response illegal"). A nonzero code passes the
         * server's own code and message through. A body that is not valid JSON also ends in
         * onFailure(-100, "response illegal").
         */
        override fun run() {
            val configManager = LuckyCatConfigManager.getInstance()
            val config = LuckyCatConfigManager.getInstance()
            // The request URL is the string from config.v() with detailPath appended;
            // UrlUtils.appendParams then adds the task_keys query parameter below.
            val requestUrl = config.v() + detailPath
            val params = HashMap<String, String>()
            params["task_keys"] = "sign_in"
            // Only the content string of this result is used; a null result or empty content falls
            // through to the final else branch.
            val response = configManager.a(
                LuckyCatConfigManager.REQUEST_TYPE_API,
                UrlUtils.appendParams(requestUrl, params)
            )
            if (response != null && response.content.isNotEmpty()) {
                val json = try {
                    JSONObject(response.content)
                } catch (e: JSONException) {
                    mainHandler.post { callback.onFailure(-100, "response illegal") }
                    return
                }
                // Both keys are required before the code is read, so a body such as
                // {"code":0,"data":{...}} with no "message" is treated as illegal.
                if (json.has("code") && json.has("message")) {
                    val errorCode = ResponseUtils.getIntErrorCode(json)
                    val errorMsg = ResponseUtils.getErrorMessage(json)
                    // Only an errorCode of 0 takes the data path; on that path errorMsg is not
                    // used.
                    if (errorCode == 0) {
                        // optJSONObject yields null both when "data" is absent and when it is not
                        // a JSON object, such as a string or an array, and both cases fail the
                        // same way.
                        val data = json.optJSONObject("data")
                        if (data != null) {
                            val detail = parseResponse(data)
                            if (detail != null) {
                                // DetailSuccessTask holds the parsed detail and this fetcher, so
                                // the callback is reached through fetcher.callback when the main
                                // thread runs it.
                                mainHandler.post(DetailSuccessTask(detail, this))
                            } else {
                                mainHandler.post {
                                    callback.onFailure(-100, "response illegal")
                                }
                            }
                        } else {
                            mainHandler.post {
                                callback.onFailure(-100, "response illegal")
                            }
                        }
                    } else {
                        mainHandler.post(DetailErrorTask(errorCode, errorMsg, this))
                    }
                } else {
                    mainHandler.post {
                        callback.onFailure(-100, "response illegal")
                    }
                }
            } else {
                mainHandler.post {
                    callback.onFailure(-100, "response illegal")
                }
            }
        }

        /**
         * Posted Runnable that delivers a parsed SigninDetail, reaching the callback through the
         * fetcher it holds rather than holding the callback itself.
         */
        private class DetailSuccessTask internal constructor(
            @JvmField val detail: SigninDetail,
            @JvmField val fetcher: DetailFetcher
        ) : Runnable {
            override fun run() {
                fetcher.callback.onSuccess(detail)
            }
        }

        /**
         * Posted Runnable that forwards a nonzero code and its message, which may be null, to
         * onFailure.
         */
        private class DetailErrorTask internal constructor(
            @JvmField val code: Int,
            @JvmField val message: String?,
            @JvmField val fetcher: DetailFetcher
        ) : Runnable {
            override fun run() {
                fetcher.callback.onFailure(code, message)
            }
        }
    }

    /**
     * Finds the sign_in entry in "tasks" and requires its server_extra to hold both sign_in_detail
     * and task_done_popup before mapping them into a SigninDetail. Any missing piece returns null,
     * and any exception thrown while parsing is logged under detailTag and also yields null.
     */
    private fun parseResponse(detail: JSONObject): SigninDetail? {
        try {
            val tasks = detail.optJSONArray("tasks")
            var targetTask: JSONObject? = null
            if (tasks != null) {
                // the last task keyed "sign_in" wins
                for (i in 0 until tasks.length()) {
                    // The cast throws ClassCastException when an element is not a JSON object; the
                    // outer catch turns that into a null result, and run then reports a -100
                    // failure.
                    val task = tasks.get(i) as JSONObject
                    if (task.optString("task_key") == "sign_in") {
                        targetTask = task
                    }
                }
            }
            if (targetTask == null) {
                return null
            }
            val serverExtra = targetTask.optJSONObject("server_extra")
            if (serverExtra == null || !serverExtra.has("sign_in_detail") ||
                !serverExtra.has("task_done_popup")) {
                return null
            }
            // Worked cases: task_strategy {"type":1} gives PopupAction; {} gives 0 from optInt and
            // so DialogAction; a missing task_strategy gives null and so DoneAction, as does any
            // other type such as 2.
            val taskStrategyId = serverExtra.optJSONObject("task_strategy")?.optInt("type")
            val actionType = when (taskStrategyId) {
                0 -> SigninDetail.SigninAction.DialogAction
                1 -> SigninDetail.SigninAction.PopupAction
                else -> SigninDetail.SigninAction.DoneAction
            }
            val rewardList = ArrayList<DayReward>()
            // has("sign_in_detail") was already checked, so the fallback 1 applies only when that
            // value is not a JSON object; an object that lacks today_day yields 0 from optInt.
            val todayDay = serverExtra.optJSONObject("sign_in_detail")?.optInt("today_day") ?: 1
            val hasDone = serverExtra.optJSONObject("sign_in_detail")?.optBoolean("is_today_completed") ?: false
            val dayRewards = serverExtra.optJSONObject("sign_in_detail")?.optJSONArray("day_rewards")
            // Rewards keep the order of the array, and a missing day_rewards leaves the list empty
            // rather than failing the parse.
            if (dayRewards != null) {
                for (i in 0 until dayRewards.length()) {
                    val rewardAmount = (dayRewards.get(i) as JSONObject).optInt("reward_amount")
                    val rewardType = (dayRewards.get(i) as JSONObject).optString("reward_type")
                    rewardList.add(DayReward(rewardAmount, rewardType))
                }
            }
            // task_done_popup is looked up again for each field; if it is not a JSON object, every
            // field falls back to an empty string or 0 instead of failing.
            val adTaskKey = serverExtra.optJSONObject("task_done_popup")?.optString("ad_task_key") ?: ""
            val adRit = ResponseUtils.getRitId(serverExtra.optJSONObject("task_done_popup"))?.toString() ?: ""
            val reward = serverExtra.optJSONObject("task_done_popup")?.optString("reward_type") ?: ""
            val amount = serverExtra.optJSONObject("task_done_popup")?.optInt("amount") ?: 0
            val displayBtn = serverExtra.optJSONObject("task_done_popup")?.optString("display_btn") ?: ""
            val displayTitleFirst = serverExtra.optJSONObject("task_done_popup")?.optString("display_title_first") ?: ""
            val displayTitleSecond = serverExtra.optJSONObject("task_done_popup")?.optString("display_title_second") ?: ""
            val displayTitleThird = serverExtra.optJSONObject("task_done_popup")?.optString("display_title_third") ?: ""
            // TaskPopup takes adRit before adTaskKey, the reverse of the order in which they are
            // read above.
            val popUp = TaskPopup(adRit, adTaskKey, reward, amount,
                displayBtn, displayTitleFirst, displayTitleSecond, displayTitleThird)
            return SigninDetail(hasDone, rewardList, todayDay, actionType,
                popUp)
        } catch (err: Throwable) {
            Logger.d(detailTag, "parse error", err)
        }
        return null
    }

    private fun parseWindowConf(conf: JSONObject): TaskShowPopup? {
        if (!conf.has("window_conf")) {
            return null
        }
        return null
    }

    private fun parsePopup(detail: JSONObject): TaskDonePopup? {
        if (!detail.has("task_done_popup")) {
            return null
        }
        val conf = detail.optJSONObject("task_show_conf")
        if (conf != null) {
            val popup = conf.optJSONObject("task_done_popup")
            if (popup != null) {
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
        return null
    }
}
