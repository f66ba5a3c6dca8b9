package com.tt.ug.le.game

import java.io.Serializable

/** The red packet's open result for the done dialog: code 0 with the reward, or the failure's code and tips. */
class RedPacketResult(
    val code: Int,
    val msg: String,
    val amount: Int = 0,
    val rewardType: String = ""
) : Serializable
