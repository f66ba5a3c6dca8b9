/*
 * Immutable value that needs a rit, reward type and Int amount but no task key; display texts
 * default to empty.
 */
package com.tt.ug.reward.game

data class TaskShowPopup(
        val adRit: String,
        val rewardType: String,
        val rewardAmount: Int,
        val displayBtn: String = "",
        val displayTitleFirst: String = "",
        val displayTitleSecond: String = "",
        val displayTitleThird: String = ""
)
