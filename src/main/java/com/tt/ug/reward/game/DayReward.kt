/*
 * Pairs an integer reward amount with its reward type string.
 */
package com.tt.ug.reward.game

data class DayReward(
    val rewardAmount: Int,
    val rewardType: String
)
