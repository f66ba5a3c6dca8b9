/*
 * Fetches the red-packet popup and reports it as read. fetchPopup submits a PopupRequestRunnable
 * that GETs POPUP_PATH and posts one PopupResult to the PopupCallback through the main-looper
 * handler. reportRead submits a ReadReportRunnable that POSTs a key to READ_PATH and only logs the
 * reply, with no callback. EventTracker2.reportPopupResult is called for parsed data and for the
 * generic failure.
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

object RedPopupApi {

    /**
     * Main-looper handler, so PopupCallback.onResult always runs on the main thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    fun fetchPopup(urlParams: MutableMap<String, String>, callback: PopupCallback) {
        RequestExecutor.execute(PopupRequestRunnable(urlParams, callback))
    }

    /**
     * Returns at once with no callback; the caller never learns whether the report succeeded.
     */
    fun reportRead(urlParams: MutableMap<String, String>, key: String) {
        RequestExecutor.execute(ReadReportRunnable(key, urlParams))
    }

    internal class ReadReportRunnable(private val key: String, private val urlParams: MutableMap<String, String>) :
        Runnable {
        override fun run() {
            var response: NetResponse? = null

            val body = JSONObject()
            // The request body is {"key": key}; urlParams go in the URL.
            body.put("key", key)

            response = LuckyCatConfigManager.getInstance().executePost(LuckyCatConfigManager.REQUEST_TYPE_API, UrlUtils.appendParams(
                    LuckyCatConfigManager.getInstance().getHost() + READ_PATH, urlParams
            ), body)
            if (response != null) {
                if (response.content.isNotEmpty()) {
                    // Unparsable content becomes an empty object, so has("data") is false and
                    // nothing is logged.
                    val json = try { JSONObject(response.content) } catch (e: JSONException) { JSONObject() }
                    if (json.has("data")) {
                        val data = json.optJSONObject("data")
                        // Logs data.success, or false when data is not an object or lacks the
                        // field.
                        Logger.d(TAG, "popup report success? ${data?.optBoolean("success") ?: false}")
                    }
                }
            }
        }
    }

    internal class PopupRequestRunnable(
        private val urlParams: MutableMap<String, String>, private val callback: PopupCallback
    ) : Runnable {

        override fun run() {
            var response: NetResponse? = null
            response = LuckyCatConfigManager.getInstance()
                .executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, UrlUtils.appendParams(LuckyCatConfigManager.getInstance().getHost() + POPUP_PATH, urlParams));
            if (response != null && response.content.isNotEmpty()) {
                // A parse failure yields an empty object, which fails the field check and ends in
                // PopupResult(90002).
                val json = try { JSONObject(response.content) } catch (e: JSONException) { JSONObject() }
                if (json.has("err_no") && json.has("err_tips")) {
                    val errCode = json.optInt("err_no")
                    val errTips = json.optString("err_tips")
                    // The presence of data, not errCode, picks the branch: a nonzero err_no with
                    // data still produces a full PopupResult carrying that code.
                    val data = json.optJSONObject("data");
                    if (null != data) {
                        val isPop = data.optBoolean("is_pop")
                        val popInfo = data.optJSONObject("pop")
                        val showProgress = data.optBoolean("is_post_login")
                        // The inverse of is_post_login; it is true when the flag is false or
                        // missing.
                        val showProgressText = !showProgress
                        val key = data.optString("key") ?: ""
                        // The default of 8 survives only without a "pop" object; a "pop" lacking
                        // "amount" gives 0.
                        var rewardAmount = 8
                        var rewardInfo = ""
                        var rewardUnit = ""
                        var rewardTag = ""
                        var popOpenBoxIcon = ""
                        if (null != popInfo) {
                            rewardInfo  = popInfo.optString("display_title") ?: ""
                            rewardUnit  = popInfo.optString("display_unit") ?: ""
                            rewardTag  = popInfo.optString("display_tag") ?: ""
                            popOpenBoxIcon  = popInfo.optString("display_open_icon_url") ?: ""
                            rewardAmount = popInfo.optInt("amount")
                        }
                        handler.post(PopupResultRunnable(errCode, isPop, rewardAmount, showProgressText, rewardInfo, rewardUnit , rewardTag ,popOpenBoxIcon ,key , this))
                        EventTracker2.instance.reportPopupResult(0,"")
                    } else {
                        // No data object: only the server's code is forwarded, err_tips is
                        // dropped, and nothing is tracked.
                        handler.post(PopupErrorRunnable(errCode, this))
                    }
                    // Stops the generic 90002 result below from being posted as a second callback.
                    return
                }
            }
            // Covers a null response, empty content, unparsable JSON, or a missing err_no or
            // err_tips.
            handler.post { callback.onResult(PopupResult(90002)) }
            EventTracker2.instance.reportPopupResult(-1,"unknown")
        }

        /**
         * Carries the parsed popup fields to the main thread, where run builds the PopupResult.
         */
        internal class PopupResultRunnable(
            private val errCode: Int, private val isPop: Boolean,
            private val amount: Int, private val showProgressText: Boolean,
            private val rewardInfo: String, private val rewardUnit: String, private val rewardTag: String , private val popOpenBoxIcon :String, private val key: String
            , private val outer: PopupRequestRunnable
        ) : Runnable {
            override fun run() {
                outer.callback.onResult(
                    PopupResult(
                        errCode, isPop, amount,
                        showProgressText, rewardInfo, rewardUnit , rewardTag,popOpenBoxIcon, key
                    )
                )
            }
        }

        /**
         * Forwards only the server's code, using PopupResult's single-argument constructor.
         */
        internal class PopupErrorRunnable(
            private val code: Int, private val outer: PopupRequestRunnable
        ) : Runnable {
            override fun run() {
                outer.callback.onResult(PopupResult(code))
            }
        }
    }

    /**
     * Like READ_PATH, appended to LuckyCatConfigManager's host before urlParams are added.
     */
    private const val POPUP_PATH = "/luckycat/open/v1/task/redpack_popup"

    private const val TAG = "RedPopupApi"

    private const val READ_PATH = "/luckycat/open/v1/message/read"

}
