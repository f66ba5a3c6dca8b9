package com.tt.ug.le.game

import android.content.Context

/** The stored WeChat token. */
class frn private constructor(context: Context) {
    private val sp = context.applicationContext.getSharedPreferences("luckycat_wx_token", Context.MODE_PRIVATE)

    val accessToken: String?
        get() = sp.getString("access_token", null)
    val refreshToken: String?
        get() = sp.getString("refresh_token", null)
    val openId: String?
        get() = sp.getString("open_id", null)

    fun a(accessToken: String, refreshToken: String, openId: String) {
        sp.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken)
            .putString("open_id", openId).apply()
    }

    fun e() {
        sp.edit().clear().apply()
    }

    companion object a {
        fun a(context: Context): frn = frn(context)
    }
}
