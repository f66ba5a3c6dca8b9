/*
 * Immutable value that needs a rit, task key, reward type and an Int reward amount; the button and
 * title texts default to empty.
 */
package com.tt.ug.reward.game

data class TaskPopup(
        val adRit: String,
        val adTaskKey: String,
        val adRewardType: String,
        val adRewardAmount: Int,
        val displayBtn: String = "",
        val displayTitleFirst: String = "",
        val displayTitleSecond: String = "",
        val displayTitleThird: String = ""
)
