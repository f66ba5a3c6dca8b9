package com.tt.ug.reward.game

/**
 * The sign-in task as the server describes it: whether today is signed, the day rewards, today's
 * 1-based day, what to show next and the done popup's texts and ad.
 */
data class SigninDetail(
    val signedToday: Boolean,
    val dayRewards: List<DayReward>,
    val currentDay: Int,
    val action: SigninAction,
    val taskPopup: TaskPopup
) {
    fun isSigned(): Boolean = signedToday

    /** The radical dialog's texts, taken from the done popup. */
    fun dialogInfo(): DialogInfo = DialogInfo()

    /** What opens when the user has not signed in today (the server's task strategy). */
    sealed class SigninAction {
        object DialogAction : SigninAction()
        object PopupAction : SigninAction()
        object DoneAction : SigninAction()
    }

    inner class DialogInfo {
        fun topTitle(): String = taskPopup.displayTitleFirst
        fun middleTitle(): String = taskPopup.displayTitleSecond
        fun buttonTitle(): String = taskPopup.displayBtn
        fun skipText(): String = taskPopup.displayTitleThird
        fun rewardType(): String = taskPopup.adRewardType
        fun maxAmount(): Int = taskPopup.adRewardAmount

        /** "0" when the popup names no ad, which turns the ad button off. */
        fun adRit(): String = taskPopup.adRit.ifEmpty { "0" }
    }
}
