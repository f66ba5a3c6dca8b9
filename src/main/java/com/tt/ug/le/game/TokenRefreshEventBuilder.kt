package com.tt.ug.le.game

import com.tt.ug.reward.game.BusEventManager
import com.tt.ug.reward.game.TokenRefreshEvent

/** The outcome of one WeChat token hand-over (success, token, open id), posted by c() as a TokenRefreshEvent. */
class TokenRefreshEventBuilder {
    private var success = false
    private var accessToken: String? = null
    private var openId: String? = null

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
        BusEventManager.getInstance().post(TokenRefreshEvent(success, accessToken, openId))
    }
}
