/*
 * Claims a red-packet reward. fetchReward hands a DoneRequestRunnable to RequestExecutor, whose
 * run POSTs to the host plus DONE_PATH and parses the JSON reply. It either flattens the "data"
 * object into one RewardResult or picks an error code. Every callback is posted through the shared
 * main-looper handler, so callers receive onSuccess or onError on the main thread. Each outcome is
 * also passed to EventTracker2.reportDoneResult.
 */
package com.telrevo.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.le.game.TaskExecutor as RequestExecutor

/**
 * 领取红包
 */
object RedPacketDoneApi {

    /**
     * Appended to LuckyCatConfigManager's host; urlParams are then added by UrlUtils.appendParams.
     */
    private const val DONE_PATH = "/luckycat/open/v1/task/done/redpack_popup"

    /**
     * Bound to the main Looper, so callbacks posted from run land on the main thread whatever
     * thread run itself uses.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    private val TAG = "RedDoneApi"

    @JvmStatic
    private fun reset() {

    }

    /**
     * Returns at once; the outcome arrives later through callback, once for each path through run
     * that completes.
     */
    fun fetchReward(urlParams: MutableMap<String, String>, callback: RewardCallback3<RewardResult>) {
        RequestExecutor.execute(DoneRequestRunnable(urlParams, callback))
    }

    /**
     * The nested runnables hold a reference to this instance to reach callback after the thread
     * hop.
     */
    class DoneRequestRunnable(
        private val urlParams: MutableMap<String, String>,
        private val callback: RewardCallback3<RewardResult>
    ) : Runnable {

        /**
         * Any response that carries both err_no and err_tips returns early; with err_no 0 but no
         * data it gets the generic 90002 error. A null or empty response, an unparsable one, or
         * one missing either field, falls through to that error too.
         */
        override fun run() {
            var response: NetResponse? = null
            // POST with an empty JSON body; urlParams travel in the URL, not the body.
            response = LuckyCatConfigManager.getInstance()
                .executePost(LuckyCatConfigManager.REQUEST_TYPE_API, UrlUtils.appendParams(LuckyCatConfigManager.getInstance().getHost() + DONE_PATH, urlParams), JSONObject())
            if (response != null && response.content.isNotEmpty()) {
                // A JSONException becomes null, so malformed content falls through to the generic
                // 90002 error below instead of throwing.
                val json = try { JSONObject(response.content) } catch (e: JSONException) { null }
                if (json != null && json.has("err_no") && json.has("err_tips")) {
                    val errCode = json.optInt("err_no")
                    val errTips = json.optString("err_tips")
                    Logger.d(TAG, "RedPacketApi: errCode = $errCode, errTips = $errTips")
                    // Only err_no 0 counts as success; any other code goes to ErrorResultRunnable
                    // with the server's err_tips.
                    if (errCode == 0) {
                        val data = json.optJSONObject("data")
                        Logger.d(TAG, "RedPacketApi: data is \n$data")
                        if (null != data) {
                            val rewardNo = data.optInt("reward_no")
                            val rewardTips = data.optString("reward_tips")
                            val rewardType = data.optString("reward_type")
                            val rewardAmount = data.optInt("reward_amount")
                            val isAd = data.optBoolean("is_ad")
                            // 100 is kept only when there is no "ad" object; an "ad" without
                            // "amount" yields 0, since optInt returns 0 for a missing key.
                            var amount = 100
                            var rit: Int? = null
                            var adKey: String? = null

                            val ad = data.optJSONObject("ad")

                            if (ad != null) {
                                amount = ad.optInt("amount")
                            }
                            // Without "ad", rit and adKey stay null; RewardResultRunnable later
                            // maps them to 0 and "".
                            rit = ad?.optInt("rit")
                            adKey = ad?.optString("ad_task_key")

                            // The elvis fallback matters only when ad is null; optString already
                            // returns "" for a missing key.
                            var adBtnTitle = ad?.optString("display_btn") ?: ""
                            var adInfoTag = ad?.optString("display_tag") ?: ""

                            var firstTitle = data.optString("display_title_first") ?: ""
                            var secondTitle = data.optString("display_title_second") ?: ""

                            var goldBtn = ""
                            var goldBtnSchema = ""
                            // The optional "btm" object supplies the gold button's text and
                            // schema; both stay empty when it is absent.
                            val btm = data.optJSONObject("btm")
                            if (btm != null) {
                                goldBtn = btm.optString("display_btn") ?: ""
                                goldBtnSchema = btm.optString("schema") ?: ""
                            }

                            // The optional "withdraw" object can override the ad texts set above
                            // and supplies rit1 further down.
                            var withdrawBtnTitle = ""
                            val withdraw = data.optJSONObject("withdraw")
                            if (null != withdraw) {
                                val withdrawInfo = withdraw.optString("display_title") ?: ""
                                val withdrawBtn = withdraw.optString("display_btn") ?: ""

                                // a withdraw title replaces the ad button text and clears the ad tag
                                if (withdrawInfo.isNotEmpty()) {
                                    adBtnTitle = withdrawInfo
                                    adInfoTag = ""
                                }
                                // Set even when display_title is empty, so the withdraw button
                                // text can change while the ad texts stay.
                                withdrawBtnTitle = withdrawBtn
                            }

                            // Only the first two take_cash_list entries are read. For a
                            // three-entry list the third is ignored. For a one-entry list cashKey1
                            // stays "" and amount1 stays 0. Non-object entries also leave the
                            // defaults.
                            var cashKey0 = ""
                            var amount0 = 0
                            var cashKey1 = ""
                            var amount1 = 0
                            val takeCashList = data.optJSONArray("take_cash_list")
                            if (null != takeCashList) {
                                Logger.d(TAG, "take_cash_list: $takeCashList")
                                // The loop index only selects entries 0 and 1; later indices match
                                // neither branch.
                                for (i in 0 until takeCashList.length()) {
                                    if (i == 0) {
                                        val takeCash0 = takeCashList.optJSONObject(0)
                                        if (null != takeCash0) {
                                            cashKey0 = takeCash0.optString("task_key")
                                            amount0 = takeCash0.optInt("cash_amount")
                                        }
                                    } else if (i == 1) {
                                        val takeCash1 = takeCashList.optJSONObject(1)
                                        if (null != takeCash1) {
                                            cashKey1 = takeCash1.optString("task_key")
                                            amount1 = takeCash1.optInt("cash_amount")
                                        }
                                    }
                                }
                            }
                            // Falls back to 1 when take_cash_type is absent, unlike the other
                            // ints, which fall back to 0.
                            val takeCashType = data.optInt("take_cash_type", 1)
                            // Taken from the withdraw object, separate from the ad's rit; it is 0
                            // when there is no withdraw object.
                            val rit1 = withdraw?.optInt("rit") ?: 0
                            // Every parsed value is captured in a RewardResultRunnable and handed
                            // to the main thread. Passing this gives it access to callback.
                            handler.post(RewardResultRunnable(rewardNo, rewardTips, rewardType, rewardAmount, isAd, amount, rit, adKey, adBtnTitle, adInfoTag, firstTitle, secondTitle, goldBtn, goldBtnSchema, withdrawBtnTitle, cashKey0, amount0, cashKey1, amount1, takeCashType, rit1, this))
                            // Runs on run's own thread right after posting, so tracking does not
                            // wait for the callback to finish.
                            EventTracker2.instance.reportDoneResult(0, "")
                        } else {
                            // err_no 0 without a data object is still treated as a failure: code
                            // 90002 with null tips, tracked as -1/"unknown".
                            handler.post { callback.onError(90002, null) }
                            EventTracker2.instance.reportDoneResult(-1, "unknown")
                        }
                    } else {
                        // The server's own code and tips reach both the callback and the tracker.
                        handler.post(ErrorResultRunnable(errCode, errTips, this))
                        EventTracker2.instance.reportDoneResult(errCode,errTips)
                    }
                    // Without this return, execution would reach the generic error below and a
                    // second callback would be posted.
                    return
                }
            }
            // Reached for a null response, empty content, unparsable JSON, or a reply lacking
            // err_no or err_tips.
            handler.post { callback.onError(90002, null) }
            EventTracker2.instance.reportDoneResult(-1, "unknown")
        }

        /**
         * Carries the flattened reply across threads; run builds the RewardResult on the main
         * thread.
         */
        class RewardResultRunnable(
            private val rewardNo: Int,
            private val rewardTips: String,
            private val rewardType: String,
            private val rewardAmount: Int,
            private val isAd: Boolean,
            private val amount: Int,
            private val rit: Int?,
            private val adKey: String?,
            private val adBtnTitle: String,
            private val adInfoTag: String,
            private val firstTitle: String,
            private val secondTitle: String,
            private val goldBtn: String,
            private val goldBtnSchema: String,
            private val withdrawBtnTitle: String,
            private val cashKey0: String,
            private val amount0: Int,
            private val cashKey1: String,
            private val amount1: Int,
            private val takeCashType: Int,
            private val rit1: Int,
            private val outer: DoneRequestRunnable

        ) : Runnable {

            override fun run() {
                // When no ad object exists, the null rit and adKey become 0 and "" here.
                outer.callback.onSuccess(
                    RewardResult(
                        rewardNo, rewardTips, rewardType, rewardAmount, isAd, amount, rit ?: 0, adKey
                            ?: "", adBtnTitle, adInfoTag, firstTitle, secondTitle, goldBtn, goldBtnSchema, withdrawBtnTitle, cashKey0, amount0, cashKey1, amount1, takeCashType, rit1
                    )
                )
            }
        }

        /**
         * Delivers the server's nonzero err_no and err_tips on the main thread.
         */
        internal class ErrorResultRunnable(
            private val errNo: Int,
            private val errTips: String,
            private val outer: DoneRequestRunnable
        ) : Runnable {

            override fun run() {
                outer.callback.onError(errNo, errTips)
            }

        }
    }

}
