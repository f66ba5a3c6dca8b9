package com.tt.ug.le.game

import android.os.Handler
import android.os.Looper
import com.tt.ug.reward.game.JsonResultUtils
import com.tt.ug.reward.game.LuckyCatConfigManager
import org.json.JSONObject

/** The withdraw requests to the reward server, and the server call that the WeChat and Alipay steps share. */
object WithdrawRequester {
    interface Callback {
        fun onSuccess(recordId: String)

        fun onFail(errCode: Int, errMsg: String)
    }

    @JvmStatic
    fun withdrawByWechat(cashAmount: Int, cashTaskKey: String, openId: String, accessToken: String,
                         params: Map<String, String>, callback: Callback) {
        withdraw(JSONObject(params).put("withdraw_type", "wechat").put("open_id", openId).put("access_token", accessToken),
            cashAmount, cashTaskKey, callback)
    }

    @JvmStatic
    fun withdrawByAlipay(cashAmount: Int, cashTaskKey: String, userId: String, params: Map<String, String>, callback: Callback) {
        withdraw(JSONObject(params).put("withdraw_type", "alipay").put("alipay_user_id", userId), cashAmount, cashTaskKey, callback)
    }

    private fun withdraw(body: JSONObject, cashAmount: Int, cashTaskKey: String, callback: Callback) {
        request("withdraw", body.put("cash_amount", cashAmount).put("task_key", cashTaskKey)) { data, errCode, errMsg ->
            if (data != null) callback.onSuccess(data.optString("record_id")) else callback.onFail(errCode, errMsg)
        }
    }

    /**
     * Sends body to the server path (a GET when body is null) off the main thread, and answers on the main thread
     * with the answer's data and 0, or null with err_no and err_tips (90001 empty answer, 90002 no data, 90003
     * unreadable answer).
     */
    internal fun request(path: String, body: JSONObject?, callback: (JSONObject?, Int, String) -> Unit) {
        TaskExecutor.execute {
            val config = LuckyCatConfigManager.getInstance()
            val url = config.processUrl(config.baseUrl + path, true)
            val content = (if (body == null) config.executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, url)
            else config.executePost(LuckyCatConfigManager.REQUEST_TYPE_API, url, body)).content
            val json = runCatching { JSONObject(content) }.getOrNull()
            val data = json?.optJSONObject("data")
            Handler(Looper.getMainLooper()).post {
                when {
                    content.isNullOrEmpty() -> callback(null, 90001, "response_empty")
                    json == null -> callback(null, 90003, "response_invalid")
                    !JsonResultUtils.isSuccess(json) -> callback(null, json.optInt("err_no"), json.optString("err_tips"))
                    data == null -> callback(null, 90002, "data_empty")
                    else -> callback(data, 0, "")
                }
            }
        }
    }
}
