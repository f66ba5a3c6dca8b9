package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.tt.ug.le.game.frm

/**
 * authWechatPay's WeChat token: refreshed through frm and answered to the page, or a new WeChat authorisation
 * whose outcome comes as a TokenRefreshEvent. The store keeps no expiry, so a stored token counts as expired.
 */
object TokenRefresher {
    fun isValid(): Boolean = false

    fun refresh(refreshToken: String?, method: BaseBridgeMethod, callback: GameModule.ResultCallback) {
        frm.a(refreshToken.orEmpty(), object : frm.a {
            override fun a(data: WXTokenData) {
                method.getContextProvider()?.provide(Context::class.java)?.let {
                    TokenStorageProvider[it].a(data.accessToken, data.refreshToken, data.openId)
                }
                method.sendResult(callback, mapOf("accessToken" to data.accessToken, "openId" to data.openId))
            }

            override fun a(errCode: Int, msg: String) {
                method.sendFailure(callback, errCode, msg)
            }

            override fun a() {}
        })
    }

    fun authorize(method: BaseBridgeMethod, callback: GameModule.ResultCallback) {
        val context = method.getContextProvider()?.provide(Context::class.java)
            ?: return method.sendFailure(callback, 0, "context not provided in host")
        WXAuth.getInstance(context).sendAuthToWX()
    }
}
