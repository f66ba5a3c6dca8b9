package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * The timer red packet's reward from the server: the amount granted (cents), the next round's seconds and
 * the rounds left, and the wallet after it (reward type 1 cash, 2 gold; cash balance in cents, gold balance).
 */
data class RedPacketResult(
    val amount: Int,
    val videoViewingDuration: Int,
    val residualTaskCount: Int,
    val rewardAmount: Int,
    val rewardType: Int,
    val cashBalance: Int,
    val scoreBalance: Int
) {
    companion object {
        fun from(data: JSONObject) = RedPacketResult(
            data.optInt("amount"),
            data.optInt("video_viewing_duration"),
            data.optInt("residual_task_count"),
            data.optInt("reward_amount"),
            data.optInt("reward_type"),
            data.optInt("cash_balance"),
            data.optInt("score_balance")
        )
    }
}
