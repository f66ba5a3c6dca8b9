package com.tt.ug.le.game

import com.tt.ug.reward.game.EventLogger

/** Reports one WeChat token hand-over: success, token and open id, sent by c(). */
class fdp {
    private var success = false
    private var accessToken = ""
    private var openId = ""

    fun a(success: Boolean) {
        this.success = success
    }

    fun a(accessToken: String) {
        this.accessToken = accessToken
    }

    fun b(openId: String) {
        this.openId = openId
    }

    fun c() {
        EventLogger.logEvent("wx_token_transmit", "success" to success, "has_token" to accessToken.isNotEmpty(),
            "open_id" to openId)
    }
}
