/*
 * Shows a full-screen, non-cancelable sign-in completion dialog that also serves as the SigninView
 * for a SigninPresenter. Construction sets window flags, inflates the layout and finds an owner
 * activity. It then binds the views, wires the close control to presenter.close and the button to
 * presenter.onContinue, and attaches itself to the presenter. The SigninView overrides write into
 * the bound views and skip any view that was not found. dismiss detaches the dialog again, so
 * attachView and detachView bracket its life.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Px
import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.signin.SigninProgressView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import org.json.JSONObject

/**
 * Dialog receives the context and the theme only after both pass through ZeusTransformUtils, and
 * mapRes resolves the theme id from its type and name.
 */
class SigninDoneDialog(
    context: Context,
    presenter: SigninPresenter
) : Dialog(
    ZeusTransformUtils.wrapperContextForParams(
        context, Context::class.java, "com.byted.rewards"
    ) as Context,
    ZeusTransformUtils.mapRes(
        R.style.pangrowth_luckycat_dialog,
        "style",
        "pangrowth_luckycat_dialog"
    )
),
    IExposeView,
    SigninView {
    /**
     * This property shadows the constructor parameter, so bindViews and the click handlers see the
     * wrapped presenter. It is declared above init, so it is already set when init calls
     * bindViews.
     */
    val presenter =
        ZeusTransformUtils.wrapperContextForParams(
            presenter,
            SigninPresenter::class.java,
            "com.byted.rewards"
        ) as SigninPresenter
    /**
     * These fields are declared above init, so their null initializers run before bindViews
     * assigns them; moved below init, they would reset the bound views to null.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var buttonView: TextView? = null
    private var tagView: TextView? = null
    private var imageView: ImageView? = null
    private var progressView: SigninProgressView? = null
    private var progressHelper: SigninDetail? = null
    private val paint = Paint()

    /**
     * Each assignment routes the value through wrapperContextForParams and casts it as nullable,
     * so show and dismiss read the wrapped listener.
     */
    override var mEventListener: IEventListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(
                value,
                IEventListener::class.java,
                "com.byted.rewards"
            ) as IEventListener?
        }

    init {
        // Let the dialog draw full screen, under the status bar
        this@SigninDoneDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        this@SigninDoneDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this@SigninDoneDialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setCanceledOnTouchOutside(false)
        // The layout has to be set before bindViews, because findViewById searches the content
        // view.
        setContentView(
            ZeusTransformUtils.mapRes(
                R.layout.pangrowth_luckycat_dialog_signin_done,
                "layout",
                "pangrowth_luckycat_dialog_signin_done"
            )
        )
        // Here context is the raw constructor parameter, not the wrapped one handed to Dialog,
        // because init blocks resolve constructor parameters ahead of inherited properties.
        val activity = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                ActivityFinder.INSTANCE.findActivity(context),
                "com.byted.rewards"
            ),
            Activity::class.java,
            "com.byted.rewards"
        ) as Activity?
        if (activity != null) {
            setOwnerActivity(activity)
        }
        bindViews()
    }

    override fun registerListener(eventListener: IEventListener) {
        super.registerListener(
            ZeusTransformUtils.wrapperContextForParams(
                eventListener,
                IEventListener::class.java,
                "com.byted.rewards"
            ) as IEventListener
        )
    }
    /**
     * Each lookup resolves its id with mapRes by type and name and ends in a nullable cast, so a
     * missing view leaves its field null. When the close type is non-zero, the close control's a
     * receives the countdown and a flag that is true only for type 1, so type 2 passes false.
     */
    private fun bindViews() {
        titleView = ZeusTransformUtils.preCheckCast(
            findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.pangrowth_tv_dialog_signin_done_title,
                    "id",
                    "pangrowth_tv_dialog_signin_done_title"
                )
            ),
            TextView::class.java,
            "com.byted.rewards"
        ) as TextView?
        subtitleView = ZeusTransformUtils.preCheckCast(
            findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.pangrowth_tv_dialog_signin_done_subtitle,
                    "id",
                    "pangrowth_tv_dialog_signin_done_subtitle"
                )
            ),
            TextView::class.java,
            "com.byted.rewards"
        ) as TextView?
        buttonView = ZeusTransformUtils.preCheckCast(
            findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.pangrowth_tv_dialog_signin_done_btn,
                    "id",
                    "pangrowth_tv_dialog_signin_done_btn"
                )
            ),
            TextView::class.java,
            "com.byted.rewards"
        ) as TextView?
        tagView = ZeusTransformUtils.preCheckCast(
            findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.pangrowth_tv_dialog_signin_done_tag,
                    "id",
                    "pangrowth_tv_dialog_signin_done_tag"
                )
            ),
            TextView::class.java,
            "com.byted.rewards"
        ) as TextView?
        progressView = ZeusTransformUtils.preCheckCast(
            findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.pangrowth_tv_dialog_signin_done_pb,
                    "id",
                    "pangrowth_tv_dialog_signin_done_pb"
                )
            ),
            SigninProgressView::class.java,
            "com.byted.rewards"
        ) as SigninProgressView?

        (ZeusTransformUtils.preCheckCast(
            findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.pangrowth_dialog_signin_close,
                    "id",
                    "pangrowth_dialog_signin_close"
                )
            ),
            CountDownView::class.java,
            "com.byted.rewards"
        ) as CountDownView?)?.setOnClickListener(ZeusTransformUtils.preCheckCast(
            object : View.OnClickListener {
                // Closing is left to the presenter; the handler does not dismiss the dialog
                // itself.
                override fun onClick(view: View?) {
                    this@SigninDoneDialog.presenter.close()
                }
            },
            View.OnClickListener::class.java,
            "com.byted.rewards"
        ) as View.OnClickListener)
        // A close type of 0 leaves the close button without a countdown
        if (SettingsManager.getDialogCloseType() != 0) {
            (ZeusTransformUtils.preCheckCast(
                findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.pangrowth_dialog_signin_close,
                        "id",
                        "pangrowth_dialog_signin_close"
                    )
                ),
                CountDownView::class.java,
                "com.byted.rewards"
            ) as CountDownView?)?.a(
                SettingsManager.getDialogCloseCountDown(),
                SettingsManager.getDialogCloseType() == 1
            )
        }
        // Together with setCanceledOnTouchOutside(false) in init, this stops both the back key and
        // outside touches from cancelling the dialog.
        setCancelable(false)
        buttonView?.setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        this@SigninDoneDialog.presenter.onContinue()
                    }
                },
                View.OnClickListener::class.java,
                "com.byted.rewards"
            ) as View.OnClickListener
        )
        // The dialog attaches itself only after its views and click handlers exist, so any
        // presenter call back into the view finds them bound.
        presenter.attachView(
            ZeusTransformUtils.preCheckCast(
                this,
                SigninView::class.java,
                "com.byted.rewards"
            ) as SigninView
        )
    }

    /**
     * super.show runs first, and only then are the show event and the done_dialog_show log with
     * task_name sign_in emitted.
     */
    override fun show() {
        super.show()
        mEventListener?.onEvent("show", null)
        EventLogger.logEvent(
            "done_dialog_show",
            "task_name" to "sign_in"
        )
    }


    /**
     * The size is in raw pixels applied with COMPLEX_UNIT_PX, so 48 renders as 48 px whatever the
     * font scale; a null titleView makes the call do nothing.
     */
    override fun setTitle(@Px textSize: Int, text: CharSequence) {
        titleView?.run {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * Applies the same pixel rule as setTitle to the subtitle view.
     */
    override fun setSubtitle(@Px textSize: Int, text: CharSequence) {
        subtitleView?.run {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * Applies the same pixel rule as setTitle to the button that triggers onContinue.
     */
    override fun setButtonText(@Px textSize: Int, text: CharSequence) {
        buttonView?.run {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * Wraps the day list through wrapperContextForParams and passes it, with the index and the
     * animation flag, to the progress view's a; nothing happens if that view was not found.
     */
    override fun setTaskListAnimated(days: List<DayReward>, index: Int, needAnimated: Boolean) {
        progressView?.a(
            ZeusTransformUtils.wrapperContextForParams(
                days,
                List::class.java,
                "com.byted.rewards"
            ) as List<DayReward>, index, needAnimated
        )
    }

    override fun setTaskList(days: List<DayReward>, index: Int) {
        progressView?.a()
    }

    /**
     * Returns the owner activity set in init, wrapped and cast as nullable, so callers must handle
     * null.
     */
    override fun getActivity(): Activity? {
        return ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(ownerActivity, "com.byted.rewards"),
            Activity::class.java,
            "com.byted.rewards"
        ) as Activity?
    }

    override fun setLoading(isLoading: Boolean) {
        buttonView?.isEnabled = isLoading
    }

    /**
     * Returns null if the layout lacked the progress view.
     */
    override fun getRewardView(): View? {
        return progressView
    }

    /**
     * Converts the ad key to a string and uses the owner activity as the Context. It passes both,
     * with an empty JSONObject and a fresh SigninRewardAdCallback, to
     * LuckyCatConfigManager.showRewardVideoAd.
     */
    private fun requestRewardAd(adInfo: RewardAdInfo) {
        val adKey = adInfo.getAdKey()
        val activity = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(ownerActivity, "com.byted.rewards"),
            Activity::class.java,
            "com.byted.rewards"
        ) as Activity?
        LuckyCatConfigManager.getInstance().showRewardVideoAd(
            ZeusTransformUtils.preCheckCast(
                activity,
                Context::class.java,
                "com.byted.rewards"
            ) as Context?,
            adKey.toString(),
            JSONObject(),
            ZeusTransformUtils.preCheckCast(
                SigninRewardAdCallback(),
                IRewardVideoAdCallback::class.java,
                "com.byted.rewards"
            ) as IRewardVideoAdCallback
        )
    }


    /**
     * super.dismiss runs before the dismiss event and the done_dialog_finish log, and detachView
     * comes last, undoing the attachView made during construction.
     */
    override fun dismiss() {
        super.dismiss()
        mEventListener?.onEvent("dismiss", null)
        EventLogger.logEvent(
            "done_dialog_finish",
            "task_name" to "sign_in"
        )
        presenter.detachView()
    }

    override fun registerListener() {
        super.registerListener()
    }





    companion object {
        const val prefixText = "恭喜你获得 "
        const val tag = "SigninProgressDialog"
    }
    /**
     * Because the class is nested and not inner, instances hold no reference to the dialog, which
     * lets requestRewardAd create one on its own.
     */
    class SigninRewardAdCallback : IRewardVideoAdCallback {
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        }

        override fun onRewardSuccess(rewardData: RewardData) {
        }

    }
}
