/*
 * Posts WeChat or Alipay withdraw requests to the server's "withdraw" path. Each public entry
 * builds a JSON body from the caller's params plus its channel fields. withdraw then adds
 * cash_amount, sends the body under cashTaskKey, and reports either the record_id or the error
 * code and message.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.TaskUpdateService
import org.json.JSONObject

/** The withdraw requests to the reward server (through TaskUpdateService.request, as the Alipay account calls). */
object WithdrawRequester {
    interface Callback {
        fun onSuccess(recordId: String)

        fun onFail(errCode: Int, errMsg: String)
    }

    @JvmStatic
    fun withdrawByWechat(cashAmount: Int, cashTaskKey: String, openId: String, accessToken: String,
                         params: Map<String, String>, callback: Callback) {
        // The channel fields are put after the caller's params, so they replace any params entries
        // with the same keys.
        withdraw(JSONObject(params).put("withdraw_type", "wechat").put("open_id", openId).put("access_token", accessToken),
            cashAmount, cashTaskKey, callback)
    }

    @JvmStatic
    fun withdrawByAlipay(cashAmount: Int, cashTaskKey: String, userId: String, params: Map<String, String>, callback: Callback) {
        withdraw(JSONObject(params).put("withdraw_type", "alipay").put("alipay_user_id", userId), cashAmount, cashTaskKey, callback)
    }

    private fun withdraw(body: JSONObject, cashAmount: Int, cashTaskKey: String, callback: Callback) {
        TaskUpdateService.request("withdraw", cashTaskKey, body.put("cash_amount", cashAmount)) { data, errCode, errMsg ->
            if (data != null) callback.onSuccess(data.optString("record_id")) else callback.onFail(errCode, errMsg)
        }
    }
}
