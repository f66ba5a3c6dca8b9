/*
 * Immutable value that needs a task key and a String rit; the button and three title texts default
 * to empty.
 */
package com.tt.ug.reward.game

data class TaskDonePopup(
        val adTaskKey: String,
        val adRit: String,
        val displayBtn: String = "",
        val displayTitleFirst: String = "",
        val displayTitleSecond: String = "",
        val displayTitleThird: String = ""
)
