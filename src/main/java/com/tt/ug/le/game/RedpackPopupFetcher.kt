/*
 * Fetches the task-done red-packet popup from the server through TaskExecutor and delivers exactly
 * one callback on the main thread. fetchPopup hands a PopupFetchTask to TaskExecutor. Its run
 * builds the URL from the configured host, POPUP_PATH and the given params, sends an API request,
 * and reads err_no, err_tips and data. A success that carries data becomes a PopupSuccessTask that
 * calls onSuccess with a full PopupData. Any non-zero err_no becomes a PopupErrorTask that also
 * calls onSuccess, with the code in rewardNo. Anything unreadable ends in onError(90002). Each
 * path also reports one popup result to EventLogger from the worker side.
 */
package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import org.json.JSONException
import org.json.JSONObject
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.EventLogger

/**
 * 拉取任务完成后的红包弹窗数据。
 */
object RedpackPopupFetcher {

    /**
     * @param urlParams  请求参数
     * @param callback   弹窗结果回调（主线程）
     */
    fun fetchPopup(urlParams: Map<String, String>, callback: TaskDoneCallback) {
        // Both arguments pass through wrapperContextForParams before use, and the fetch task wraps
        // them again in its own fields.
        val params: Map<String, String> =
            ZeusTransformUtils.wrapperContextForParams(
                urlParams,
                Map::class.java,
                "com.byted.rewards",
            ) as Map<String, String>
        val cb: TaskDoneCallback =
            ZeusTransformUtils.wrapperContextForParams(
                callback,
                TaskDoneCallback::class.java,
                "com.byted.rewards",
            ) as TaskDoneCallback
        // fetchPopup returns once the task is handed to TaskExecutor; the request and the parsing
        // run in PopupFetchTask.run.
        TaskExecutor.execute(
            ZeusTransformUtils.preCheckCast(
                PopupFetchTask(params, cb),
                Runnable::class.java,
                "com.byted.rewards",
            ) as Runnable,
        )
    }

    /** 拉取并解析弹窗数据的任务，结果投递到主线程 */
    private class PopupFetchTask(
        urlParams: Map<String, String>,
        callback: TaskDoneCallback,
    ) : Runnable {
        private val urlParams: Map<String, String> =
            ZeusTransformUtils.wrapperContextForParams(
                urlParams,
                Map::class.java,
                "com.byted.rewards",
            ) as Map<String, String>
        private val callback: TaskDoneCallback =
            ZeusTransformUtils.wrapperContextForParams(
                callback,
                TaskDoneCallback::class.java,
                "com.byted.rewards",
            ) as TaskDoneCallback

        override fun run() {
            val cfg = LuckyCatConfigManager.getInstance()
            val url = cfg.getHost() + POPUP_PATH
            // urlParams are added to host plus POPUP_PATH by UrlUtils.appendParams, and the
            // request body is an empty JSONObject.
            val fullUrl = UrlUtils.appendParams(url, urlParams)
            // A null response skips parsing and falls through to the 90002 error path below.
            val response: NetResponse? =
                cfg.request(LuckyCatConfigManager.REQUEST_TYPE_API, fullUrl, JSONObject())

            var parsed: JSONObject? = null
            // parseOk is set only after a success or error task has been posted; if it stays
            // false, the block after the checks posts the fallback error.
            var parseOk = false
            var errNo: Int
            var errTips: String

            if (response != null && (ZeusTransformUtils.preCheckCast(response.content, CharSequence::class.java, "com.byted.rewards") as CharSequence).length > 0) {
                // Text that is not valid JSON becomes an empty object, which lacks err_no and so
                // reaches the fallback error instead of throwing.
                parsed = try { JSONObject(response.content) } catch (e: JSONException) { JSONObject() }
                // Both keys must be present; a body with err_no alone is treated as unreadable
                // even if err_no is 0.
                if (parsed.has("err_no") && parsed.has("err_tips")) {
                    errNo = parsed.optInt("err_no")
                    errTips = parsed.optString("err_tips")
                    when (errNo) {
                        0 -> {
                            val data = parsed.optJSONObject("data")
                            if (data == null) {
                                // This branch returns early instead of setting parseOk, so the
                                // fallback block does not post a second error.
                                mainHandler.post { callback.onError(90002) }
                                EventLogger.reportPopupResult(-1, "unknown")
                                return
                            }
                            val rewardNo = data.optInt("reward_no")
                            val rewardTips = data.optString("reward_tips")
                            val rewardType = data.optString("reward_type")
                            val rewardAmount = data.optInt("reward_amount")
                            val isAd = data.optBoolean("is_ad")
                            // Without an ad object adAmount is 100, while adRit and adTaskKey stay
                            // null until PopupSuccessTask turns them into 0 and "". An ad object
                            // that lacks amount gives 0 from optInt, not 100.
                            val adAmount = data.optJSONObject("ad")?.optInt("amount") ?: 100
                            val adRit = data.optJSONObject("ad")?.optInt("rit")
                            val adTaskKey = data.optJSONObject("ad")?.optString("ad_task_key")
                            var adBtn = data.optJSONObject("ad")?.optString("display_btn") ?: ""
                            var adTag = data.optJSONObject("ad")?.optString("display_tag") ?: ""
                            // For a missing key optString already gives an empty string, so the ?:
                            // "" fallbacks matter only where the parent object (ad, btm, withdraw,
                            // take_cash) is absent.
                            val titleFirst = data.optString("display_title_first") ?: ""
                            val titleSecond = data.optString("display_title_second") ?: ""
                            val btmBtn = data.optJSONObject("btm")?.optString("display_btn") ?: ""
                            val btmSchema = data.optJSONObject("btm")?.optString("schema") ?: ""
                            val withdrawTitle = data.optJSONObject("withdraw")?.optString("display_title") ?: ""
                            // withdraw.display_title 非空时取代 ad.display_btn，并清空 ad.display_tag
                            if ((ZeusTransformUtils.preCheckCast(withdrawTitle, CharSequence::class.java, "com.byted.rewards") as CharSequence).isNotEmpty()) {
                                adBtn = withdrawTitle
                                adTag = ""
                            }
                            val withdrawBtn = data.optJSONObject("withdraw")?.optString("display_btn") ?: ""
                            val cashTaskKey = data.optJSONObject("take_cash")?.optString("task_key") ?: ""
                            val cashAmount = data.optJSONObject("take_cash")?.optInt("cash_amount") ?: 0
                            // take_cash_type defaults to 1 when missing, unlike cashAmount, which
                            // becomes 0 whether take_cash or its cash_amount is absent.
                            val takeCashType = data.optInt("take_cash_type", 1)
                            // 取现卡片 rit 在 data.withdraw.rit
                            val withdrawRit = data.optJSONObject("withdraw")?.optInt("rit") ?: 0
                            // All parsed values are copied into the task here on the worker side,
                            // and the main thread only builds PopupData from them.
                            mainHandler.post(
                                ZeusTransformUtils.preCheckCast(
                                    PopupSuccessTask(
                                        rewardNo, rewardTips, rewardType, rewardAmount, isAd,
                                        adAmount, adRit, adTaskKey,
                                        adBtn, adTag, titleFirst, titleSecond,
                                        btmBtn, btmSchema, withdrawBtn, cashTaskKey, cashAmount, takeCashType, withdrawRit,
                                        callback,
                                    ),
                                    Runnable::class.java,
                                    "com.byted.rewards",
                                ) as Runnable,
                            )
                            // The result is logged right after posting, so the log entry can come
                            // before the callback runs on the main thread.
                            EventLogger.reportPopupResult(0, "")
                            parseOk = true
                        }
                        else -> {
                            // Any non-zero err_no, including a negative one, takes this path and
                            // still counts as parsed.
                            mainHandler.post(
                                ZeusTransformUtils.preCheckCast(
                                    PopupErrorTask(errNo, errTips, callback),
                                    Runnable::class.java,
                                    "com.byted.rewards",
                                ) as Runnable,
                            )
                            EventLogger.reportPopupResult(errNo, errTips)
                            parseOk = true
                        }
                    }
                }
            }

            // Covers every path that has not posted a result; the missing-data case has already
            // returned, so no case gets two callbacks.
            if (!parseOk) {
                mainHandler.post(
                    ZeusTransformUtils.preCheckCast(
                        object : Runnable {
                            override fun run() {
                                callback.onError(90002)
                            }
                        },
                        Runnable::class.java,
                        "com.byted.rewards",
                    ) as Runnable,
                )
                EventLogger.reportPopupResult(-1, "unknown")
            }
        }

        /**
         * Carries the parsed fields to the main thread; the nullable adRit and adTaskKey are
         * defaulted to 0 and "" only when PopupData is built.
         */
        private class PopupSuccessTask(
            private val rewardNo: Int,
            private val rewardTips: String,
            private val rewardType: String,
            private val rewardAmount: Int,
            private val isAd: Boolean,
            private val adAmount: Int,
            private val adRit: Int?,
            private val adTaskKey: String?,
            private val adBtn: String,
            private val adTag: String,
            private val titleFirst: String,
            private val titleSecond: String,
            private val btmBtn: String,
            private val btmSchema: String,
            private val withdrawBtn: String,
            private val cashTaskKey: String,
            private val cashAmount: Int,
            private val takeCashType: Int,
            private val withdrawRit: Int,
            private val callback: TaskDoneCallback,
        ) : Runnable {
            override fun run() {
                callback.onSuccess(PopupData(
                    rewardNo = rewardNo,
                    rewardTips = rewardTips,
                    rewardType = rewardType,
                    rewardAmount = rewardAmount,
                    isAd = isAd,
                    adAmount = adAmount,
                    adRit = adRit ?: 0,
                    adTaskKey = adTaskKey ?: "",
                    adBtn = adBtn,
                    adTag = adTag,
                    titleFirst = titleFirst,
                    titleSecond = titleSecond,
                    btmBtn = btmBtn,
                    btmSchema = btmSchema,
                    withdrawBtn = withdrawBtn,
                    cashTaskKey = cashTaskKey,
                    cashAmount = cashAmount,
                    takeCashType = takeCashType,
                    withdrawRit = withdrawRit,
                ))
            }
        }

        /**
         * Delivers a server error through onSuccess rather than onError: err_no 1001 with err_tips
         * "x" arrives as PopupData with rewardNo 1001 and rewardTips "x".
         */
        private class PopupErrorTask(
            private val errNo: Int,
            private val errTips: String,
            private val callback: TaskDoneCallback,
        ) : Runnable {
            override fun run() {
                // 错误码与提示通过弹窗数据的前两个字段回传，其余字段取默认值
                callback.onSuccess(PopupData(
                    rewardNo = errNo,
                    rewardTips = errTips,
                ))
            }
        }
    }

    /**
     * Appended to the configured host in PopupFetchTask.run before urlParams are added.
     */
    private const val POPUP_PATH = "/luckycat/open/v1/task/done/redpack_popup"
    /**
     * Bound to the main looper, so every task posted through it runs on the main thread; it is
     * created once, when the object is first used.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
}
