package com.tt.ug.le.game

/** The user's Alipay account as the reward server holds it. */
class AlipayUserInfo(private val userId: String, private val nickName: String, private val mobile: String, private val timestamp: Long) {
    fun getUserId(): String = userId

    fun getNickName(): String = nickName

    fun getMobile(): String = mobile

    fun getTimestamp(): Long = timestamp
}
