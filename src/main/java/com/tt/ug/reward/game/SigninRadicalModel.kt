/*
 * Immutable value that needs only an Int rit and a task key; every other field is text defaulting
 * to empty.
 */
package com.tt.ug.reward.game

data class SigninRadicalModel(
        val rit: Int,
        val adTaskKey: String,
        val amount: String = "",
        val displayBtn: String = "",
        val displayTop: String = "",
        val displayMiddle: String = "",
        val rewardType: String = "",
        val displayBottom: String = ""
) {
}
