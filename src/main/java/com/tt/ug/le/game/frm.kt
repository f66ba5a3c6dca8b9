package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData

/** Refreshes the WeChat token with a refresh token. */
class frm {
    interface a {
        fun a(data: WXTokenData)

        fun a(errCode: Int, msg: String)

        fun a()
    }

    companion object {
        /** No WeChat token service is reachable from the SDK here: the refresh fails. */
        fun a(refreshToken: String, callback: a) {
            callback.a(-1, "token refresh unavailable")
        }
    }
}
