/*
 * Shows a full-screen sign-in reward dialog filled from a SigninDetail, where the user can close,
 * watch a rewarded video or skip. showSignin must run first: it fills the texts, stores the
 * numeric ad code and the listener, and only then shows the dialog. The video button loads an ad
 * through CommonAdLoader, and whichever way the ad ends, the sign-in is submitted through
 * SigninDoneApi, with the ad data on success and without it otherwise. The skip text submits
 * straight away without ad data. A successful submission hands a SigninDoneDialog to the listener
 * and shows it when the host activity is still alive, then refreshes the wallet and logs a done
 * event.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * The base Dialog is built from a wrapped context and a style id mapped by name, so the layout and
 * ids below must exist under those same names.
 */
class RadicalSigninDialog(mContext: Context) : Dialog(ZeusTransformUtils.wrapperContextForParams(mContext, Context::class.java, "com.byted.rewards") as Context,
    ZeusTransformUtils.mapRes(R.style.pangrowth_luckycat_dialog, "style", "pangrowth_luckycat_dialog")
) {
    companion object {
        const val TAG  = "RadicalSigninDialog"
    }
    /**
     * Set only in showSignin; until then it is null, so clicks and submissions notify no listener.
     */
    private var callback: ShowListener? = null
    /**
     * Parsed from the ad rit in showSignin; a null or zero value turns the video button into a
     * click report only.
     */
    private var gateCode: Int? = null

    /**
     * Inside the init block the same name still means the raw constructor parameter, so only code
     * outside init sees this wrapped context, for example the ad loader in requestAd.
     */
    val mContext: Context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(mContext, Context::class.java, "com.byted.rewards") as Context, "com.byted.rewards")

    init {
        // These flags together let the content draw under a translucent status bar.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Outside taps are ignored, so the dialog closes only through the close control, skip, or
        // the results of a submission.
        setCanceledOnTouchOutside(false)
        // The content must be set before bindClickListeners, because its findViewById calls would
        // otherwise return null and fail the casts.
        setContentView(ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_radical_dialog_signin, "layout", "pangrowth_luckycat_radical_dialog_signin"))
        (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ActivityFinder.INSTANCE.findActivity(mContext), "com.byted.rewards"), Activity::class.java, "com.byted.rewards") as Activity?)?.let {
            // The owner activity is set only when one is found for the context; otherwise the
            // dialog has none.
            setOwnerActivity(it)
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")), CountDownView::class.java, "com.byted.rewards") as CountDownView)
            .setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                // The listener is told before dismiss runs, and the click is reported last, after
                // the dialog has gone.
                override fun onClick(close: View?) {
                    callback?.onClose()
                    Logger.d("SigninHelper", "RadicalSigninDialog onClose")
                    dismiss()
                    reportClickZone("close")
                }
            }, View.OnClickListener::class.java, "com.byted.rewards") as View.OnClickListener)
        (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.fl_video_btn, "id", "fl_video_btn")), FrameLayout::class.java, "com.byted.rewards") as FrameLayout)
            .setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(icon: View?) {
                    reportClickZone("ad")
                    // For example, an ad rit of "0" gives gateCode 0, so the click is reported but
                    // no ad is requested; only non-null, non-zero codes pass.
                    gateCode?.takeIf { gateCode?:0 != 0 }?.run {
                        // The code goes back to text, so 945 becomes "945" for the ad request.
                        requestAd(gateCode.toString())
                    }
                }
            }, View.OnClickListener::class.java, "com.byted.rewards") as View.OnClickListener)
        (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.tittle_msg, "id", "tittle_msg")), TextView::class.java, "com.byted.rewards") as TextView)
            .setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                override fun onClick(msg: View?) {
                    reportClickZone("little")
                    // The skip submits sign-in with no ad data and dismisses right away, without
                    // waiting for the submission result.
                    reportTaskDone(null)
                    Logger.d("SigninHelper", "RadicalSigninDialog onSkip")
                    dismiss()
                }
            }, View.OnClickListener::class.java, "com.byted.rewards") as View.OnClickListener)
    }

    private fun requestAd(adRit: String) {
        val jsonObject = JSONObject()
        // This same object is both the extra data of the ad request and the payload submitted once
        // the reward succeeds.
        jsonObject.put("ad_rit", adRit)
        var request = CommonAdLoader.ExcitingVideoAdRequest(
            adRit,
            jsonObject,
            "sign_in"
        )
        CommonAdLoader.startExcitingVideoAd(
            mContext, request, ZeusTransformUtils.preCheckCast(object : AdRequestCallback {
                // The result flag is not checked, so any success callback submits with the ad_rit
                // data.
                override fun onRewardSuccess(result: Boolean) {
                    reportTaskDone(jsonObject)
                }

                override fun onRewardFail(code: Int, shortMsg: String?, errorCode: Int) {
                    // A failed ad still completes the sign-in, only without the ad data.
                    reportTaskDone(null)
                }

            }, AdRequestCallback::class.java, "com.byted.rewards") as AdRequestCallback
        )
    }

    /**
     * A null payload means the sign-in is submitted as done without a watched ad.
     */
    private fun reportTaskDone(jsonObject: JSONObject? = null) {
        SigninDoneApi.submit(jsonObject, ZeusTransformUtils.preCheckCast(object : DoneCallback {
            override fun onSuccess(doneModel: SigninDetail) {
                // The done dialog is built before the activity check, so it exists even in the
                // branch that never shows it.
                val doneDialog = SigninDoneDialog(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.rewards"), Context::class.java, "com.byted.rewards") as Context, ZeusTransformUtils.preCheckCast(RewardModelImpl(doneModel), SigninPresenter::class.java, "com.byted.rewards") as SigninPresenter)
                val activity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ActivityFinder.INSTANCE.findActivity(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.rewards"), Context::class.java, "com.byted.rewards") as Context), "com.byted.rewards"), Activity::class.java, "com.byted.rewards") as Activity?
                when {
                    // Showing a dialog over a destroyed or finishing activity can throw a window
                    // error, so those cases go to the else branch.
                    activity != null
                            && !activity.isDestroyed
                            && !activity.isFinishing -> {
                        callback?.run {
                            // The listener receives the done dialog before it is shown.
                            onSuccess(ZeusTransformUtils.preCheckCast(doneDialog, IExposeView::class.java, "com.byted.rewards") as IExposeView)
                        }
                        doneDialog.show()
                        // This dialog closes only after the done dialog is up; in the else branch
                        // it stays open.
                        dismiss()
                    }
                    else -> {
                        callback?.run {
                            onFailed(
                                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first,
                                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second
                            )
                        }
                    }
                }
                (ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(IWalletService::class.java), IWalletService::class.java, "com.byted.rewards") as IWalletService).notifyUpdateWallet()
                // The wallet refresh above and this done event run in both branches, even when the
                // done dialog is not shown.
                EventLogger.logEvent("do_task_done", JSONObject().apply {
                    put("task_name", "sign_in")
                    put("source", "client")
                })
            }

            override fun onFailure(code: Int, errorStr: String?) {
                // The server code and message pass unchanged to the listener, and the dialog
                // closes.
                callback?.onFailed(code, errorStr)
                dismiss()
            }
        }, DoneCallback::class.java, "com.byted.rewards") as DoneCallback)
    }

    fun showSignin(signinDetailModel: SigninDetail, callback: ShowListener) {
        // The wrapped listener, not the raw argument, is the one stored and notified later.
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, ShowListener::class.java, "com.byted.rewards") as ShowListener
        // The show event is logged before any view is filled, so it is sent even if parsing the ad
        // rit later throws.
        reportShow()
        // A close type of 0 leaves the close control as laid out; any other value passes the
        // countdown setting, together with whether the type equals 1, to the control.
        if (SettingsManager.getDialogCloseType() != 0) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")), CountDownView::class.java, "com.byted.rewards") as CountDownView)
                .a(SettingsManager.getDialogCloseCountDown(), SettingsManager.getDialogCloseType() == 1)
        }
        // Empty strings keep the layout's default text, and the same rule applies to each title
        // and the skip text below.
        if (signinDetailModel.dialogInfo().topTitle()
                .isNotEmpty()
        ) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.title_top, "id", "title_top")), TextView::class.java, "com.byted.rewards") as TextView).let { titleTop ->
                titleTop.text = signinDetailModel.dialogInfo().topTitle()
            }
        }
        if (signinDetailModel.dialogInfo().middleTitle()
                .isNotEmpty()
        ) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.title_middle, "id", "title_middle")), TextView::class.java, "com.byted.rewards") as TextView).let { titleMiddle ->
                titleMiddle.text = signinDetailModel.dialogInfo().middleTitle()
            }
        }
        if (signinDetailModel.dialogInfo().buttonTitle()
                .isNotEmpty()
        ) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.title_btn, "id", "title_btn")), TextView::class.java, "com.byted.rewards") as TextView).let { titleBtn ->
                titleBtn.text = signinDetailModel.dialogInfo().buttonTitle()
            }
        }
        // Only the exact types "gold" and "rmb" replace the unit label; any other type keeps the
        // layout default.
        if (signinDetailModel.dialogInfo().rewardType().contentEquals(ZeusTransformUtils.preCheckCast("gold", CharSequence::class.java, "com.byted.rewards") as CharSequence)) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_gold, "id", "tv_gold")), TextView::class.java, "com.byted.rewards") as TextView).let { tvGold ->
                tvGold.text = "金币"
            }
        } else if (signinDetailModel.dialogInfo().rewardType().contentEquals(ZeusTransformUtils.preCheckCast("rmb", CharSequence::class.java, "com.byted.rewards") as CharSequence)) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_gold, "id", "tv_gold")), TextView::class.java, "com.byted.rewards") as TextView).let { tvGold ->
                tvGold.text = "现金"
            }
        }
        // A max amount of 0 keeps the layout default rather than showing "0".
        if (signinDetailModel.dialogInfo().maxAmount() != 0) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_max, "id", "tv_max")), TextView::class.java, "com.byted.rewards") as TextView).let { tvMax ->
                tvMax.text = signinDetailModel.dialogInfo().maxAmount().toString()
            }
        }
        if (signinDetailModel.dialogInfo().skipText()
                .isNotEmpty()
        ) {
            (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.tittle_msg, "id", "tittle_msg")), TextView::class.java, "com.byted.rewards") as TextView).let { tittleMsg ->
                tittleMsg.text = signinDetailModel.dialogInfo().skipText()
            }
        }
        // toInt throws NumberFormatException for a non-numeric ad rit, which happens before the
        // listener is stored or the dialog shown.
        gateCode = signinDetailModel.dialogInfo().adRit().toInt()
        this.callback = wrappedCallback
        super.show()
    }

    /**
     * The zones sent are "close", "ad" and "little", one for each clickable control.
     */
    private fun reportClickZone(zone: String) {
        EventLogger.logEvent("radical_task_click", JSONObject().apply {
            put("task_name", "sign_in")
            put("click_zone", zone)
            put("source", "client")
        })
    }

    private fun reportShow() {
        EventLogger.logEvent("radical_task_show", JSONObject().apply {
            put("task_name", "sign_in")
            put("source", "client")
        })
    }

    /**
     * Close, skip and both submission outcomes all close the dialog through this override, so the
     * close control's routine runs before the base dismiss on each of those paths.
     */
    override fun dismiss() {
        (ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")), CountDownView::class.java, "com.byted.rewards") as CountDownView).a()
        super.dismiss()
    }
}
