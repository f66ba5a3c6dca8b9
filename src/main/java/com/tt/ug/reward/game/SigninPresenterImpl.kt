/*
 * Drives the sign-in panel from a SigninDetail model: attachView fills the title, streak subtitle,
 * button and day list. onContinue either dismisses the panel or plays a reward ad and, when the ad
 * grants a reward, submits the sign-in. A matching server reply replaces the model and repaints
 * the panel, while a mismatched or failed submit dismisses the view; either way the outcome goes
 * to listener.
 */
package com.tt.ug.reward.game

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import org.json.JSONObject

/**
 * 签到面板 MVP 实现类
 */
class SigninPresenterImpl(
    var mModel: SigninDetail
) : SigninPresenter {
    
    /**
     * Null before attachView and after detachView; every use goes through a safe call, so late
     * callbacks touch no view.
     */
    private var view: SigninView? = null

    /**
     * 展示监听器
     */
    var listener: ShowListener? = null
    
    override fun attachView(view: SigninView) {
        this.view = view
        // The title, subtitle and button are set before the day list; updateButton may also start
        // an ad request when adRit is set.
        updateTitle()
        updateDays()
        updateButton()
        // currentDay becomes a list index by subtracting one, so day 3 highlights index 2;
        // signedToday is passed as the animation flag.
        this.view?.setTaskListAnimated(mModel.dayRewards, mModel.currentDay - 1, mModel.signedToday)
    }
    
    override fun detachView() {
        view = null
    }

    private fun updateTitle() {
        var titleSize = ViewUtils.spToPx(20f)
        val popup = mModel.taskPopup
        
        var title: CharSequence? = null
        
        // 优先使用弹窗配置的标题
        if (popup.displayTitleFirst.isNotEmpty() && popup.displayTitleSecond.isNotEmpty()) {
            // 两部分标题，中间空格，第二部分红色
            val fullText = "${popup.displayTitleFirst} ${popup.displayTitleSecond}"
            val spannable = SpannableString(fullText)
            // The span starts at the joining space, so the space and the whole second part are
            // coloured: "AB CD" colours indices 2 to 5.
            val start = popup.displayTitleFirst.length
            
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4242")),  // 红色
                start,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title = spannable
        } else if (popup.displayTitleFirst.isNotEmpty()) {
            // 只用第一部分
            title = popup.displayTitleFirst
        } else {
            // 默认标题
            title = "恭喜发财"
        }
        
        // 自适应字体大小，放不下时退回默认标题
        val fittedSize = PendantExposureTracker.measureTextHeight(
            textSizePx = titleSize,
            content = title.toString(),
            maxWidth = ViewUtils.dpToPx(view?.getContext(), 260f).toInt(),
            maxHeight = ViewUtils.spToPx(16f)
        )
        // A non-positive result from the measurer replaces the title with the default one but
        // keeps the starting 20sp size.
        if (fittedSize > 0) {
            titleSize = fittedSize
        } else {
            title = "恭喜发财"
        }
        
        view?.setTitle(titleSize, title)
    }

    private fun updateDays() {
        // Counts the days completed so far: with currentDay 5, the count is 5 if today is signed
        // and 4 if not.
        val cumulativeDays = mModel.currentDay - if (mModel.signedToday) 0 else 1
        view?.let { v ->
            val text = "已连续签到${cumulativeDays}天"
            v.setSubtitle(ViewUtils.spToPx(12f), text)
        }
    }

    private fun updateButton() {
        var btnSize = ViewUtils.spToPx(16f)
        var btnContent = "好的"
        val popup = mModel.taskPopup
        // Any non-empty adRit reports the show event and requests a reward video here; because
        // updateButton runs on attach and again after a successful sign-in, each of those calls
        // repeats the request.
        if (popup.adRit.isNotEmpty()) {
            LuckyCatConfigManager.getInstance().reportEvent("inspire_ad_again_show", JSONObject().apply {
                put("task_name", "sign_in")
            })
            showRewardAd(popup.adRit)
        }
        if (popup.displayBtn.isNotEmpty()) {
            val fittedSize = PendantExposureTracker.measureTextHeight(
                textSizePx = btnSize,
                content = popup.displayBtn,
                maxWidth = ViewUtils.dpToPx(view?.getContext(), 240f).toInt(),
                maxHeight = ViewUtils.spToPx(12f)
            )
            // If the configured text cannot be fitted, both the size and the text stay at their
            // defaults.
            if (fittedSize > 0) {
                btnSize = fittedSize
                btnContent = popup.displayBtn
            }
            
        }
        view?.setButtonText(btnSize, btnContent)
    }

    override fun close() {
        view?.dismiss()
        // Closing before signing in notifies onClose; once signedToday is true, the listener hears
        // nothing from close.
        if (!mModel.signedToday) {
            listener?.onClose()
        }
    }

    private fun requestSignIn() {
        SigninDoneApi.submit(
            JSONObject().put("ad_rit", mModel.taskPopup.adRit),
            object : DoneCallback {
                override fun onSuccess(doneModel: SigninDetail) {
                    LuckyCatConfigManager.getInstance().reportEvent("do_task_done", JSONObject().apply {
                        put("task_name", "sign_in")
                        put("source", "client")
                    })
                    // The reply is accepted only if it has the same day and marks today as signed;
                    // a reply with currentDay 4 while the model holds 5 takes the failure branch.
                    if (doneModel.currentDay == mModel.currentDay && doneModel.signedToday) {
                        // The model is replaced first so that the update methods below read the
                        // signed state, which raises the subtitle count by one.
                        mModel = doneModel
                        updateTitle()
                        updateDays()
                        updateButton()
                        // This refresh uses setTaskList, which takes no animation flag.
                        view?.setTaskList(mModel.dayRewards, mModel.currentDay - 1)
                        // The wallet is refreshed only when the view exposes a reward view and a
                        // wallet service is registered.
                        view?.getRewardView()?.let {
                            val walletService =
                                ServiceManager.getInstance().getService(IWalletService::class.java)
                            walletService?.notifyUpdateWallet(
                                null,
                                it,
                                object : OverlayDismissCallback {
                                    override fun onDismiss() {}
                                }
                            )
                        }
                        // Success is reported with a null payload, after the view has been
                        // refreshed.
                        listener?.onSuccess(null)
                    } else {
                        view?.dismiss()
                        listener?.onFailed(-1, "")
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // The view is dismissed first, then the code and message are passed to the
                    // listener unchanged.
                    view?.dismiss()
                    listener?.onFailed(code, msg)
                }
            }
        )
    }

    override fun onContinue() {
        // Without an ad slot, the button only dismisses the view, with no sign-in request and no
        // listener call.
        if (mModel.taskPopup.adRit.isNotEmpty()) {
            view?.setLoading(false)
            playRewardAd(object : (Boolean) -> Unit {
                override fun invoke(success: Boolean) {
                    view?.setLoading(true)
                    // Sign-in is submitted only after the ad reports a reward; a failed ad reports
                    // -1 to the listener and shows a toast, leaving the view open.
                    if (success) {
                        requestSignIn()
                    } else {
                        listener?.onFailed(-1, "")
                        LuckyCatConfigManager.getInstance().showToast(LuckyCatConfigManager.getInstance().context, "播放失败，请稍后重试")
                    }
                }
            })
        } else {
            view?.dismiss()
        }
    }

    private fun playRewardAd(function: (Boolean) -> Unit) {
        // With no view or no activity, the ad is not started and the callback never runs, so
        // onContinue has no further effect.
        val activity = view?.getActivity() ?: return
        val extra = JSONObject().apply {
            put("ad_rit", mModel.taskPopup.adRit)
            put("ad_alias_position", "box")
            put("ad_alias_position", "box")
        }
        // The ad slot id is sent both in the request and in the extras, together with the
        // "sign_in" tag.
        CommonAdLoader.startExcitingVideoAd(
            activity,
            CommonAdLoader.ExcitingVideoAdRequest(mModel.taskPopup.adRit, extra, "sign_in"),
            RewardAdCallbackAdapter(function)
        )
    }

    /**
     * Turns the ad callback into a boolean: the supertype's handling runs first, then a reward
     * maps to true and a failure to false.
     */
    private inner class RewardAdCallbackAdapter(private val function: (Boolean) -> Unit) : AdRequestCallback {
        /**
         * Only a verified reward (result code 2) arrives here, whether or not it is awarded again.
         */
        override fun onRewardSuccess(isAwardAgain: Boolean) {
            super.onRewardSuccess(isAwardAgain)
            function.invoke(true)
        }
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
            super.onRewardFail(errorCode, errorMsg, sdkErrorCode)
            function.invoke(false)
        }
    }
}
