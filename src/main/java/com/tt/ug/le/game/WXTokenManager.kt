package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.tt.ug.reward.game.TaskUpdateService
import org.json.JSONObject

/**
 * The user's WeChat token: whether the stored one is still valid, its refresh, and a new WeChat authorisation
 * whose code the reward server turns into a token. A token got either way is stored (WXTokenStore).
 */
object WXTokenManager {
    interface Callback {
        fun onSuccess(data: WXTokenData)

        fun onFailure(errCode: Int, errMsg: String)

        fun onAuthStart()
    }

    @JvmStatic
    fun isAccessTokenValid(): Boolean = WXTokenStore.a.a(InnerManager.getContext()).isValid()

    @JvmStatic
    fun refreshAccessToken(refreshToken: String, params: Map<String, String>, callback: Callback) {
        requestToken("wechat/refresh_token", JSONObject(params).put("refresh_token", refreshToken), callback)
    }

    /** Asks WeChat for the user's consent; the host's WeChat entry hands the auth code back through WXAuth. */
    @JvmStatic
    fun requestAuth(callback: Callback) {
        val wxAuth = WXAuth.getInstance(InnerManager.getContext())
        wxAuth.addCallback(object : WXAuth.ICallback {
            override fun onSuccess(resultMap: Map<String, Any>) {
                requestToken("wechat/access_token", JSONObject().put("code", resultMap[WXAuth.AUTH_CODE]), callback)
            }

            override fun onFailure() = callback.onFailure(WXAuth.ERR_CODE_AUTH_FAILED, "wechat auth failed")

            override fun getAutomaticRemove() = true
        })
        callback.onAuthStart()
        wxAuth.sendAuthToWX()
    }

    private fun requestToken(path: String, body: JSONObject, callback: Callback) {
        TaskUpdateService.request(path, null, body) { data, errCode, errMsg ->
            if (data == null) {
                callback.onFailure(WXAuth.ERR_CODE_GET_TOKEN_FROM_SERVER_FAILED, "$errCode $errMsg")
            } else {
                val token = WXTokenData(0, "", data.optString("access_token"), data.optInt("expires_in"),
                    data.optString("refresh_token"), data.optString("openid"), data.optString("scope"))
                WXTokenStore.a.a(InnerManager.getContext()).a(token.accessToken, token.refreshToken, token.openId)
                callback.onSuccess(token)
            }
        }
    }
}
