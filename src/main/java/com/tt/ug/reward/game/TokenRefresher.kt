package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.tt.ug.le.game.WXTokenManager
import com.tt.ug.le.game.TokenRefreshEventBuilder

/**
 * authWechatPay's WeChat token (WXTokenManager): whether the stored one is still valid, its refresh answered to the
 * page, or a new WeChat authorisation whose outcome is posted as a TokenRefreshEvent (TokenRefreshEventBuilder) for the page's listener.
 */
object TokenRefresher {
    fun isValid(): Boolean = WXTokenManager.isAccessTokenValid()

    fun refresh(refreshToken: String?, method: BaseBridgeMethod, callback: GameModule.ResultCallback) {
        WXTokenManager.refreshAccessToken(refreshToken.orEmpty(), emptyMap(), object : WXTokenManager.Callback {
            override fun onSuccess(data: WXTokenData) =
                method.sendResult(callback, mapOf("accessToken" to data.accessToken, "openId" to data.openId))

            override fun onFailure(errCode: Int, errMsg: String) = method.sendFailure(callback, errCode, errMsg)

            override fun onAuthStart() {}
        })
    }

    fun authorize(method: BaseBridgeMethod, callback: GameModule.ResultCallback) {
        WXTokenManager.requestAuth(object : WXTokenManager.Callback {
            override fun onSuccess(data: WXTokenData) = TokenRefreshEventBuilder().run {
                a(true)
                a(data.accessToken)
                b(data.openId)
                c()
            }

            override fun onFailure(errCode: Int, errMsg: String) = TokenRefreshEventBuilder().run {
                a(false)
                c()
            }

            override fun onAuthStart() {}
        })
    }
}
