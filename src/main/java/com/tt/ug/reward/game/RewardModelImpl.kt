package com.tt.ug.reward.game

/**
 * Presenter of the done dialog for a day already signed: today's reward, the days signed in a row
 * and the day list. Continue and close both dismiss it.
 */
class RewardModelImpl(private val model: SigninDetail) : SigninPresenter {
    private var view: SigninView? = null

    override fun attachView(view: SigninView) {
        this.view = view
        val popup = model.taskPopup
        val today = model.dayRewards.getOrNull(model.currentDay - 1)
        // The popup's title names what was granted; without one, today's reward ("rmb" is cash, as in
        // the radical dialog).
        val title = if (popup.displayTitleSecond.isNotEmpty()) "${popup.displayTitleFirst} ${popup.displayTitleSecond}"
        else SigninDoneDialog.prefixText + (today?.rewardAmount ?: 0) + if (today?.rewardType == "rmb") "现金" else "金币"
        view.setTitle(ViewUtils.spToPx(20f), title)
        view.setSubtitle(ViewUtils.spToPx(12f), "已连续签到${model.currentDay - if (model.signedToday) 0 else 1}天")
        view.setButtonText(ViewUtils.spToPx(16f), "好的")
        view.setTaskListAnimated(model.dayRewards, model.currentDay - 1, model.signedToday)
    }

    override fun detachView() {
        view = null
    }

    override fun onContinue() {
        view?.dismiss()
    }

    override fun close() {
        view?.dismiss()
    }
}
