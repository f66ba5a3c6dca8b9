package com.tt.ug.le.game

import android.content.Context

/** The Alipay account the user authorised last, kept on the device. */
class AlipayAuthStore private constructor(context: Context) {
    private val sp = context.applicationContext.getSharedPreferences("luckycat_alipay_auth", Context.MODE_PRIVATE)

    /** [userId, nickName, mobile], or null before any authorisation. */
    fun getAuthInfo(): Array<String?>? = sp.getString("user_id", null)?.let {
        arrayOf(it, sp.getString("nick_name", null), sp.getString("mobile", null))
    }

    fun saveAuthInfo(userId: String, nickName: String, mobile: String, timestamp: Long) {
        sp.edit().putString("user_id", userId).putString("nick_name", nickName).putString("mobile", mobile)
            .putLong("timestamp", timestamp).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): AlipayAuthStore = AlipayAuthStore(context)
    }
}
