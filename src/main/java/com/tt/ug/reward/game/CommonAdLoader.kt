/*
 * Starts screen, banner and rewarded video ads and turns reward outcomes into caller callbacks.
 * Screen and banner requests get a fresh request id and the device id merged into the configured
 * extra params, then go to the loader chosen for the rit. Rewarded videos run through the config
 * manager with one of two callbacks: ForwardingRewardCallback only relays results, while
 * ExcitingVideoCallback also dispatches a reward request. That request's parser posts the result
 * to LuckyCatManager on the main thread, and then the toast, task event and wallet refresh follow.
 * Once a reward succeeds, later failures are not passed on.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger

import java.util.HashMap
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

object CommonAdLoader {

    private const val TAG = "CommonAdLoader"
    /**
     * Main-looper handler, so postRewardResult reports to LuckyCatManager on the UI thread
     * whichever thread parsed the response.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun reportTaskResult(taskKey: String, ecode: Int) {
        // Called with code 0 after a dispatched reward succeeds and with the server failure code
        // otherwise, pairing with the request event logged by startExcitingVideoAdTask.
        EventLogger2.logEvent("inspire_ad_task_done_result", "task_name" to taskKey, "code" to ecode)
    }

    private fun reportTaskRequest(taskKey: String) {
        EventLogger2.logEvent("inspire_ad_task_done_request", "task_name" to taskKey)
    }

    fun startScreenAd(activity: Activity, listener: ScreenAdListener?, adRit: String, callback: ScreenAdCallback) {
        Logger.d(TAG, "startScreenAd")
        // An empty rit returns here with an error event to the callback.
        if(TextUtils.isEmpty(adRit)) {
            Logger.e(TAG, "context == null or rit id empty")
            callback.onAdError(-1, "context == null or rit id empty")
            return
        }
        // The loader is picked by rit; when it yields null the safe call below drops the request
        // without notifying the callback.
        val loader = AdLoaderProvider.getAdLoader(adRit)
        val jfReqId = UUID.randomUUID().toString()
        val extra = HashMap<String, String>()
        val extraQueryParams = LuckyCatConfigManager.getInstance().extraParams
        if(extraQueryParams != null) {
            extra.putAll(extraQueryParams)
        }
        // These keys are set after the config params are copied, so they overwrite any same-named
        // config entries; each call gets a new UUID.
        extra["jf_req_id"] = jfReqId
        val deviceId = LuckyCatConfigManager.getInstance().deviceId
        extra["media_did"] = deviceId

        loader?.startScreenAd(activity, listener, adRit, extra, callback)

    }

    fun startBannerAd(activity: Activity, adRit: String, callback: IBannerAdCallback) {
        Logger.d(TAG, "startBannerAd")
        // Unlike startScreenAd, an empty rit here only logs, and the banner callback is not
        // called.
        if(TextUtils.isEmpty(adRit)) {
            Logger.e(TAG, "context == null or rit id empty")
            return
        }
        val loader = AdLoaderProvider.getAdLoader(adRit)

        val jfReqId = UUID.randomUUID().toString()
        val extra = HashMap<String, String>()
        val extraQueryParams = LuckyCatConfigManager.getInstance().extraParams
        if(extraQueryParams != null) {
            extra.putAll(extraQueryParams)
        }
        extra["jf_req_id"] = jfReqId
        val deviceId = LuckyCatConfigManager.getInstance().deviceId
        extra["media_did"] = deviceId

        loader?.startBannerAd(activity, adRit, extra, callback)
    }


    fun startExcitingVideoAd(context: Context, adRequest: ExcitingVideoAdRequest, callback: AdRequestCallback) {
        Logger.d(TAG, "startExcitingVideoAd $adRequest")
        // Only forwards results: no reward is dispatched and no task events are logged.
        LuckyCatConfigManager.getInstance().startRewardVideoAd(context, adRequest.rit, adRequest.extra, adRequest.enterFrom, ForwardingRewardCallback(callback))
    }

    /**
     * Relays only resultCode 2 and 7 results and drops failures once a code 2 has been seen.
     */
    class ForwardingRewardCallback(private val callback: AdRequestCallback) : IRewardVideoAdCallback {

        /**
         * Volatile, so a success recorded on one thread is visible to an onRewardFail arriving on
         * another.
         */
        @Volatile
        var rewarded = false

        override fun onRewardSuccess(rewardData: RewardData) {
            Logger.d(TAG, "onRewardSuccess $rewardData")
            if(rewardData.resultCode == 2) {
                rewarded = true
                callback.onRewardSuccess(rewardData.isAwardAgain)
            } else if(rewardData.resultCode == 7) {
                callback.onRewardAlreadyGiven(rewarded)
            }
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.d(TAG, "onRewardFail " + errorCode + " " + errorMsg + " " + sdkErrorCode + " ")
            if (!rewarded) {
                callback.onRewardFail(errorCode, errorMsg, sdkErrorCode)
            }
        }
    }

    /**
     * Callback built by startExcitingVideoAdTask: on success it tells the caller first, then
     * dispatches the reward request and reports its outcome.
     */
    class ExcitingVideoCallback(private val callback: AdRequestCallback, private val ignoreAwardAgain: Boolean,
                                private val adTaskKey: String,
                                userData: Map<String, String>?,
                                private val adRequest: ExcitingVideoAdRequest) : IRewardVideoAdCallback {

        @Volatile
        var rewarded = false
        private val wrappedUserData = userData

        override fun onRewardSuccess(rewardData: RewardData) {
            Logger.d(TAG, "onRewardSuccess $rewardData")
            if(rewardData.resultCode == 2) {
                rewarded = true
                callback.onRewardSuccess(rewardData.isAwardAgain)
                // A repeated reward is not dispatched when the caller asked to ignore it
                if (!rewardData.isAwardAgain || !ignoreAwardAgain) {
                    // Example: isAwardAgain=true with ignoreAwardAgain=true skips dispatch, and
                    // every other combination dispatches; onRewardSuccess above has already fired
                    // either way.
                    RewardDispatcher.dispatch(
                        RewardRequest(
                            adTaskKey,
                            adRequest.extra,
                            rewardData.isAwardAgain,
                            wrappedUserData
                        ),
                        RewardResultParser(),
                        object : ResultCallback3<ToastContent> {
                            override fun onSuccess(data: ToastContent?) {
                                Logger.d(TAG, "getReward success $data")
                                // A null toast from the parser only skips the toast; the task
                                // event, caller callback and wallet refresh still run.
                                if(data != null) {
                                    LuckyCatConfigManager.getInstance()
                                        .showRewardToast(LuckyCatConfigManager.getInstance().appContext, data)
                                }
                                reportTaskResult(adTaskKey, 0)
                                callback.onRewardDispatched(rewardData.isAwardAgain)
                                // The wallet refresh happens only on this success path.
                                ServiceManager.getInstance().getService(IWalletService::class.java)
                                    .notifyUpdateWallet()
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                Logger.d(TAG, "getReward fail $code $msg")
                                LuckyCatConfigManager.getInstance()
                                    .showErrorToast(LuckyCatConfigManager.getInstance().appContext, msg)
                                // The server failure code becomes the task result code, and msg is
                                // passed to the error toast as is, possibly null.
                                reportTaskResult(adTaskKey, code)
                                callback.onRewardDispatchFail(rewardData.isAwardAgain)
                            }
                        })
                }
            } else if(rewardData.resultCode == 7) {
                callback.onRewardAlreadyGiven(rewarded)

            }
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            Logger.d(TAG, "onRewardFail $errorCode $errorMsg, $sdkErrorCode")
            // Suppressed once a code-2 success was seen, so a late failure cannot follow a granted
            // reward.
            if (!rewarded) {
                callback.onRewardFail(errorCode, errorMsg, sdkErrorCode)
            }
        }

        /**
         * Parser handed to RewardDispatcher; parsing also posts the reward result before it
         * extracts the toast.
         */
        class RewardResultParser : ResultParser {
            override fun parse(data: JSONObject): Any? {
                return parseToastContent(data)
            }

            fun parseToastContent(data: JSONObject): ToastContent? {
                postRewardResult(data)
                return RewardUrlUtils.parseToastContent(data)
            }
        }
    }

    fun startExcitingVideoAdTask(context: Context, adRequest: ExcitingVideoAdRequest, adTaskKey: String, userData: Map<String, String>?, ignoreAwardAgain: Boolean, callback: AdRequestCallback) {
        Logger.d(TAG, "startExcitingVideoAd $adRequest $adTaskKey, $userData, $ignoreAwardAgain")
        reportTaskRequest(adTaskKey)
        // The request event is logged before the ad starts; the result event comes later from the
        // dispatch outcome.
        LuckyCatConfigManager.getInstance().startRewardVideoAd(context, adRequest.rit, adRequest.extra, adRequest.enterFrom, ExcitingVideoCallback(callback, ignoreAwardAgain, adTaskKey, userData, adRequest))
    }

    private fun postRewardResult(result: JSONObject) {
        // The value is read here on the calling thread; only the LuckyCatManager call is deferred
        // to the main thread.
        val value = RewardUrlUtils.parseReturnValue(result)
        val bizExtraRaw = result.optString("biz_extra")
        var bizExtra: JSONObject? = null
        try {
            // A missing, empty or malformed biz_extra leaves bizExtra null rather than failing the
            // report.
            if(!TextUtils.isEmpty(bizExtraRaw)) {
                bizExtra = JSONObject(bizExtraRaw)
            }
        } catch (e: JSONException) {
        }
        mainHandler.post(object : Runnable {
            override fun run() {
                // A parsed value of 0 is reported as error 90002 "data empty" instead of as a
                // result.
                if(value != 0) {
                    LuckyCatManager.getInstance().reportRewardResult(value, bizExtra)
                } else {
                    LuckyCatManager.getInstance().reportRewardError(90002, "data empty")
                }

            }
        })
    }

    fun parseRewardMoney(data: JSONObject): RewardMoney {
        // A missing reward object yields amount 0 and type "", which parseMoneyType maps to GOLD;
        // {"reward":{"reward_amount":50,"reward_type":"cash"}} gives 50 RMB, and rawData keeps the
        // whole input JSON.
        val amount = data.optJSONObject("reward")?.optInt("reward_amount", 0) ?: 0
        val moneyTypeStr = data.optJSONObject("reward")?.optString("reward_type") ?: ""
        val moneyType = parseMoneyType(moneyTypeStr)
        val rewardMoney = RewardMoney()
        rewardMoney.moneyType = moneyType
        rewardMoney.amount = amount
        rewardMoney.rawData = data.toString()
        return rewardMoney
    }

    fun parseMoneyType(rewardType: String?): MoneyType? {
        // Null or empty defaults to GOLD; matching is exact and case-sensitive, so "Cash" or
        // "coin" return null.
        if(TextUtils.isEmpty(rewardType)) {
            return MoneyType.GOLD
        }
        when(rewardType) {
            "cash", "rmb" -> return MoneyType.RMB
            "score", "gold" -> return MoneyType.GOLD
        }
        return null
    }

    /**
     * Holds the rit, extra JSON and enterFrom that go straight to startRewardVideoAd; extra is
     * also sent with the dispatched reward request.
     */
    data class ExcitingVideoAdRequest(val rit: String, val extra: JSONObject, val enterFrom: String)
}
