package com.tt.ug.le.game

import android.content.Context

/** The stored WeChat token. */
class WXTokenStore private constructor(context: Context) {
    private val sp = context.applicationContext.getSharedPreferences("luckycat_wx_token", Context.MODE_PRIVATE)

    val accessToken: String?
        get() = sp.getString("access_token", null)
    val refreshToken: String?
        get() = sp.getString("refresh_token", null)
    val openId: String?
        get() = sp.getString("open_id", null)

    fun a(accessToken: String, refreshToken: String, openId: String) {
        sp.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken)
            .putString("open_id", openId).putLong("saved_at", System.currentTimeMillis()).apply()
    }

    fun e() {
        sp.edit().clear().apply()
    }

    /** Whether a token is stored and still within WeChat's access-token lifetime since it was stored. */
    fun isValid(): Boolean = System.currentTimeMillis() - sp.getLong("saved_at", 0L) < TOKEN_LIFETIME_MS

    companion object a {
        /** WeChat's access tokens last 7200 s. */
        const val TOKEN_LIFETIME_MS = 7_200_000L

        fun a(context: Context): WXTokenStore = WXTokenStore(context)
    }
}
