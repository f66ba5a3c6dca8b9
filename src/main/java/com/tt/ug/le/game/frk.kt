package com.tt.ug.le.game

/** The host's listener for the WeChat token the SDK holds. */
interface frk {
    fun a(accessToken: String, refreshToken: String, openId: String)
}
