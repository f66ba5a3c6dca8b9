/*
 * Drives the sign-in popup from a fixed TaskModel. bindView stores the view and pushes reward
 * text, streak text, button text and the sign-in day row in one pass. Reward and button texts are
 * shrunk through TextMeasurer to fit a width, falling back to fixed strings when they cannot fit.
 * On confirm, a reward video ad starts only when both adRit and taskKey are set, and the popup is
 * dismissed either way. After unbindView every view call becomes a no-op through the nullable
 * view.
 */
package com.tt.rewards.game

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import org.json.JSONObject
import com.tt.ug.reward.game.LuckyCatConfigManager

class SignInPresenter(private val model: TaskModel) : SignInContract {

    private var view: SignInView? = null

    fun getModel(): TaskModel {
        return model
    }

    override fun bindView(view: SignInView) {
        this.view = view
        bindRewardText()
        bindContinuousDays()
        bindSignInButton()
        // The day row gets one less than the streak count, e.g. a 3-day streak passes 2.
        this.view?.bindSignInDays(
            model.signRewards, model.continuousDays - 1,
            model.signState
        )
    }

    override fun unbindView() {
        this.view = null
    }

    private fun bindRewardText() {
        val reward = model.popupInfo
        var rewardText: CharSequence = if (reward.rewardTitle.isNotEmpty() && reward.rewardAmount.isNotEmpty()) {
            val text = SpannableString("${reward.rewardTitle} ${reward.rewardAmount}")
            // The colour span starts at the title length, so it covers the space and amount:
            // "Bonus 100" colours characters 5 to 9, " 100".
            text.setSpan(ForegroundColorSpan(Color.parseColor("#FF4242")), reward.rewardTitle.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text
        } else if (reward.rewardTitle.isNotEmpty()) {
            reward.rewardTitle
        } else {
            "恭喜发财"
        }
        var textSize = DimenUtils.dpToPx(20f)
        // Starts at 20dp with a 260dp width limit and a 16dp floor; a non-positive result means no
        // fit, so the fallback text is shown at 20dp.
        val remeasure = TextMeasurer.fitTextSize(textSize, rewardText.toString(), DimenUtils.dpToPxWithContext(view?.context, 260f).toInt(), DimenUtils.dpToPx(16f))
        if (remeasure > 0) {
            textSize = remeasure
        } else {
            rewardText = "恭喜发财"
        }
        view?.setRewardText(textSize, rewardText)
    }

    private fun bindContinuousDays() {
        view?.setDaysText(DimenUtils.dpToPx(12f), "已连续签到${model.continuousDays}天")
    }

    private fun bindSignInButton() {
        var textSize = DimenUtils.dpToPx(16f)
        val reward = model.popupInfo
        // Logs the show event as soon as an ad is configured, matching the same check that
        // onConfirm uses before playing the ad.
        if (reward.adRit.isNotEmpty() && reward.taskKey.isNotEmpty()) {
            LuckyCatConfigManager.getInstance().logEvent("inspire_ad_again_show", JSONObject().apply {
                put("task_name", "sign_in")
            })
            onRit(reward.adRit)
        }
        val buttonText = if (reward.buttonText.isNotEmpty()) {
            // Same fitting as the reward text, with a 240dp width and a 12dp floor; a failed fit
            // drops the custom text as well.
            val remeasure = TextMeasurer.fitTextSize(textSize, reward.buttonText, DimenUtils.dpToPxWithContext(view?.context, 240f).toInt(), DimenUtils.dpToPx(12f))
            if (remeasure > 0) {
                textSize = remeasure
                reward.buttonText
            } else {
                "好的"
            }
        } else {
            "好的"
        }
        view?.setButtonText(textSize, buttonText)
    }

    override fun onConfirm() {
        val reward = model.popupInfo
        // The ad load is started before dismissing, so it does not depend on the popup staying
        // open.
        if (reward.adRit.isNotEmpty() && reward.taskKey.isNotEmpty()) {
            showRewardAd()
        }
        view?.dismiss()
    }

    override fun onClose() {
        view?.dismiss()
    }

    private fun showRewardAd() {
        (view?.getActivity() as? Activity)?.let { activity ->
            val params = JSONObject().apply {
               put("task_key", model.popupInfo.taskKey)
               put("ad_rit", model.popupInfo.adRit)
               put("ad_alias_position","box")
            }
            // Keeps the base failure handling and adds a toast for the user.
            val callback = object : AdCallback() {
                override fun onPlayFailed(code: Int, msg: String?, reward: Int) {
                    super.onPlayFailed(code, msg, reward)
                    LuckyCatConfigManager.getInstance().showToast(LuckyCatConfigManager.getInstance().getAppContext(), "播放失败，请稍后重试")
                }

            }
            // Runs only when the view returns an Activity; otherwise confirming just dismisses
            // without an ad.
            AdManager.loader.loadRewardVideo(activity, AdManager.Request(model.popupInfo.adRit, params, "sign_in"), model.popupInfo.taskKey, null, false, callback)
        }
    }

}
