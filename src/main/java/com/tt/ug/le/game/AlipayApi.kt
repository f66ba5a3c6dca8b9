package com.tt.ug.le.game

import com.tt.rewards.game.ResultCallback
import com.tt.ug.reward.game.TaskUpdateService
import org.json.JSONObject

/** The reward server's Alipay account calls, and whether the Alipay SDK that authorises is in the app. */
object AlipayApi {
    @JvmStatic
    fun isApiExist(): Boolean = runCatching { Class.forName("com.alipay.sdk.app.AuthTask") }.isSuccess

    /** The Alipay account the user authorised before. */
    @JvmStatic
    fun queryAuthInfo(callback: ResultCallback<AlipayUserInfo>) {
        TaskUpdateService.request("alipay/auth_info", null, null) { data, errCode, errMsg ->
            callback.onResult(data?.let { userInfo(it) }, errCode, errMsg)
        }
    }

    /** The signed authorisation request that the Alipay SDK shows the user. */
    @JvmStatic
    fun requestSign(callback: ResultCallback<String>) {
        TaskUpdateService.request("alipay/sign", null, null) { data, errCode, errMsg ->
            callback.onResult(data?.optString("sign"), errCode, errMsg)
        }
    }

    /** Binds the account of an Alipay authorisation to the user. */
    @JvmStatic
    fun requestUserInfo(bean: AlipayAuthBean, callback: ResultCallback<AlipayUserInfo>) {
        TaskUpdateService.request("alipay/user_info", null, JSONObject().put("auth_code", bean.authCode)) { data, errCode, errMsg ->
            callback.onResult(data?.let { userInfo(it) }, errCode, errMsg)
        }
    }

    private fun userInfo(data: JSONObject) = AlipayUserInfo(data.optString("user_id"), data.optString("nick_name"),
        data.optString("mobile"), data.optLong("timestamp"))
}
