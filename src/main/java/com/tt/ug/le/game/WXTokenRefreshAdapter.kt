package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData

/** Refreshes the WeChat token with a refresh token: WXTokenManager's refresh, in the callback shape WXAuth uses. */
class WXTokenRefreshAdapter {
    interface a {
        fun a(data: WXTokenData)

        fun a(errCode: Int, msg: String)

        fun a()
    }

    companion object {
        fun a(refreshToken: String, callback: a) {
            WXTokenManager.refreshAccessToken(refreshToken, emptyMap(), object : WXTokenManager.Callback {
                override fun onSuccess(data: WXTokenData) = callback.a(data)

                override fun onFailure(errCode: Int, errMsg: String) = callback.a(errCode, errMsg)

                override fun onAuthStart() = callback.a()
            })
        }
    }
}
