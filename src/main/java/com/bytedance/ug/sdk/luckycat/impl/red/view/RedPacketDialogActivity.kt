/*
 * Shows the full-screen red-packet dialog: a card that scales in with rolling amount digits and a
 * pulsing open button, plus a retain layer shown when the user tries to close. The model comes in
 * as an Intent extra, and showModel sets up the views, sound, reports and animations. Tapping open
 * clears every click listener, logs in first if needed, then sends one open request.
 * OpenRedPacketCallback and LoginCallback finish this activity and hand off to the withdraw or
 * done dialog. Each exit path reports to RedManager (onShow, onDismiss, onEnd) so the outer flow
 * learns how the dialog ended.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.BaseLuckyCatActivity
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.SettingsManager
import com.tt.ug.le.game.RedPacketModel
import com.tt.ug.le.game.RedPacketReporter
import com.tt.ug.le.game.RedPacketRequester
import com.tt.ug.le.game.RedPacketResult
import com.tt.ug.le.game.RedPacketUtils
import com.tt.ug.le.game.TextSizeCalculator
import com.tt.ug.le.game.CharStrategies
import com.tt.ug.le.game.WithDrawParams
import com.tt.ug.reward.game.ViewUtils3 as DisplayUtils

import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.telrevo.game.RewardCallback3
import com.telrevo.game.RewardResult
import com.tt.ug.le.game.WithDrawApi

import org.json.JSONObject

/**
 * Static listener classes below reach back into this activity through a constructor reference
 * instead of lambdas, and call its private methods from there.
 */
class RedPacketDialogActivity : BaseLuckyCatActivity() {

    /**
     * Set in onCreate only when the "model" extra is present; bindViews and startOpen read it, so
     * they must run after that assignment.
     */
    private lateinit var model: RedPacketModel

    /**
     * Created in playShowSound and released in onPause.
     */
    private var player: MediaPlayer? = null

    private var isDismissed = false

    private var isAnimating = false

    /**
     * Holds only the pulse animation, which repeats forever and so has to be cancelled, as
     * startOpen and onDestroy do; the other animations end on their own.
     */
    private var animator: Animator? = null

    companion object {

        private val TAG = "RedPacketDialogActivity"

        /**
         * Any failure to launch is turned into an unknown end status, so RedManager's flow still
         * ends instead of waiting for a dialog that never appeared.
         */
        fun startActivity(context: Context, model: RedPacketModel) {
            try {
                val intent = Intent(context, RedPacketDialogActivity::class.java)
                intent.putExtra("model", model)
                // The caller's context may not be an Activity, and the platform requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                ZeusTransformUtils.startActivity(context, intent, "com.byted.rewards")
            } catch (e: Throwable) {
                RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pangrowth_luckycat_dialog_big_red_packet)
        setFinishOnTouchOutside(false)

        // The portrait lock is only requested below API 26; from API 26 on, the orientation is not
        // set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Without a model there is nothing to show, so the flow ends with an unknown status and
        // the activity closes; the "red_packet_show" event below is still sent in that case.
        intent?.getParcelableExtra<RedPacketModel>("model")?.let {
            model = it
            showModel(it)
            RedManager.onShow(DialogType.RED_PACKET)
        } ?: run {
            RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            finish()
        }

        LuckyCatConfigManager.getInstance().onEvent("red_packet_show")
    }

    override fun onBackPressed() {
        // Back is ignored while the dialog is shown
    }

    /**
     * Called once from showModel. A close type of 0 leaves the countdown off; any other value
     * starts it with the configured countdown, and the flag passed is true only for type 1.
     */
    private fun bindClickListeners() {
        findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_close)?.setOnClickListener(CloseClickListener(this))
        if (SettingsManager.getDialogCloseType() != 0) {
            findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_close)?.startCountDown(SettingsManager.getDialogCloseCountDown(), SettingsManager.getDialogCloseType() == 1)
        }
        findViewById<FrameLayout>(R.id.fl_pangrowth_luckycat_open)?.setOnClickListener(OpenClickListener(this))
        bindViews()
    }

    /**
     * Wires the retain layer, which is already in the layout but hidden until showRetainDialog. An
     * empty retainText falls back to a default line built from model.amount.
     */
    private fun bindViews() {
        findViewById<TextView>(R.id.pangrowth_tv_retain_tag)?.let { tview ->
            if (model.retainText.isEmpty()) {
                tview.text = "最高${model.amount}元，领取即到账"
            } else {
                tview.text = model.retainText
            }
        }
        findViewById<TextView>(R.id.pangrowth_abandon_tv)?.setOnClickListener(AbandonClickListener(this))
        findViewById<TextView>(R.id.pangrowth_continue_tv)?.setOnClickListener(ContinueClickListener(this))
        findViewById<Button>(R.id.pangrowth_close_btn)?.setOnClickListener(CloseButtonClickListener(this))
    }

    /**
     * Removes the card's close and open listeners before the fade so a second tap can't start
     * another fade or an open. ViewPropertyAnimator starts by itself, so after 150ms at alpha 0.2
     * RetainAnimatorListener brings in the retain layer.
     */
    private fun dismissRetainDialog() {
        findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_close).setOnClickListener(null)
        findViewById<FrameLayout>(R.id.fl_pangrowth_luckycat_open).setOnClickListener(null)

        findViewById<RelativeLayout>(R.id.pangrowth_dialog_redpacket_ll)
            .animate()
            .alpha(0.2f)
            .setDuration(150L)
            .setListener(RetainAnimatorListener(this))

        LuckyCatConfigManager.getInstance().onAppLogEvent("new_user_task_retain_popup_show", JSONObject().apply {
            put("path", if (RedManager.isFromH5()) "coin" else "app")
        })
    }

    /**
     * The layer starts at 0.2, the alpha the card faded to, and reaches 1 in another 150ms, so the
     * whole swap takes about 300ms.
     */
    private fun showRetainDialog() {

        findViewById<RelativeLayout>(R.id.retain_dialog).let {
            it.alpha = 0.2f
        }
        findViewById<RelativeLayout>(R.id.retain_dialog).let {
            it.visibility = View.VISIBLE
        }

        findViewById<RelativeLayout>(R.id.retain_dialog)
            .animate()
            .alpha(1f)
            .setDuration(150L)
            .start()
    }

    /**
     * Collapses the card to 0 first, then scales it over 400ms: overshoot to 1.19 at 220ms, back
     * to 1.05 at 310ms, ending at 1.09 rather than 1. X and Y use the same keyframes but run as
     * two separate animators.
     */
    private fun createScaleAnimators(): List<Animator> {
        findViewById<RelativeLayout>(R.id.pangrowth_dialog_redpacket_ll).scaleX = 0f
        findViewById<RelativeLayout>(R.id.pangrowth_dialog_redpacket_ll).scaleY = 0f

        val kf0 = Keyframe.ofFloat(0f, 0f)
        val kf1 = Keyframe.ofFloat(0.55f, 1.19f)
        val kf2 = Keyframe.ofFloat(0.775f, 1.05f)
        val kf3 = Keyframe.ofFloat(1f, 1.09f)
        val pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3)
        val pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3)
        val objectAnimatorScaleX = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<RelativeLayout>(R.id.pangrowth_dialog_redpacket_ll),
            pvhScaleX
        )
            .setDuration(400L)

        val objectAnimatorScaleY = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<RelativeLayout>(R.id.pangrowth_dialog_redpacket_ll),
            pvhScaleY
        )
            .setDuration(400L)

        return mutableListOf<Animator>().apply {
            add(objectAnimatorScaleX)
            add(objectAnimatorScaleY)
        }
    }

    /**
     * Makes the open button throb between 1.33 and 1.0 every 480ms, reversing forever, until
     * animator is cancelled.
     */
    private fun createPulseAnimator(): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    findViewById<FrameLayout>(R.id.fl_pangrowth_luckycat_open),
                    View.SCALE_X,
                    1.33f,
                    1.0f
                ).apply {
                    duration = 480L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.REVERSE
                },
                ObjectAnimator.ofFloat(
                    findViewById<FrameLayout>(R.id.fl_pangrowth_luckycat_open),
                    View.SCALE_Y,
                    1.33f,
                    1.0f
                ).apply {
                    duration = 480L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.REVERSE
                }
            )
        }
    }

    /**
     * Runs 0 to 1 over 1100ms, a bit longer than the slower digit roll of 1200ms minus its start,
     * and drives ProgressUpdateListener.
     */
    private fun createProgressAnimator(): Animator {
        return ValueAnimator.ofFloat(0f, 1f)
            .setDuration(1100)
            .apply {
                addUpdateListener(ProgressUpdateListener(this@RedPacketDialogActivity))
            }
    }

    /**
     * The tag is collapsed with its pivot 24dp from its left edge and at its top, so it grows out
     * of that corner. It waits 480ms, until the card has mostly settled, then grows to 1.54 over
     * 520ms, finishing at about 1000ms.
     */
    private fun createTagAnimators(): List<Animator> {
        findViewById<TextView>(R.id.pangrowth_dialog_tag).scaleX = 0f
        findViewById<TextView>(R.id.pangrowth_dialog_tag).pivotX = DisplayUtils.dpToPx(this, 24f)
        findViewById<TextView>(R.id.pangrowth_dialog_tag).scaleY = 0f
        findViewById<TextView>(R.id.pangrowth_dialog_tag).pivotY = 0f

        val objectAnimatorScaleX = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.pangrowth_dialog_tag),
            View.SCALE_X,
            1.54f
        )
            .setDuration(520)
            .apply {
                startDelay = 480
            }

        val objectAnimatorScaleY = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.pangrowth_dialog_tag),
            View.SCALE_Y,
            1.54f
        )
            .setDuration(520)
            .apply {
                startDelay = 480
            }

        return mutableListOf<Animator>().apply {
            add(objectAnimatorScaleX)
            add(objectAnimatorScaleY)
        }
    }

    /**
     * Runs from both the card's open button and the retain layer's continue. Both loaders are
     * shown because either screen may be visible at that moment.
     */
    private fun startOpen() {
        animator?.cancel()
        findViewById<ImageView>(R.id.pangrowth_dialog_redpacket_open_text)?.visibility = View.GONE
        findViewById<ProgressBar>(R.id.pangrowth_dialog_redpacket_open_loading)?.visibility = View.VISIBLE

        findViewById<TextView>(R.id.pangrowth_continue_tv)?.text = ""
        findViewById<ProgressBar>(R.id.pangrowth_dialog_retain_open_loading)?.visibility = View.VISIBLE

        // Clearing every listener here means only one open request or login can start per dialog;
        // nothing restores them, since every outcome finishes this activity.
        findViewById<FrameLayout>(R.id.fl_pangrowth_luckycat_open)?.setOnClickListener(null)
        findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_close)?.setOnClickListener(null)
        findViewById<TextView>(R.id.pangrowth_continue_tv)?.setOnClickListener(null)
        findViewById<TextView>(R.id.pangrowth_abandon_tv)?.setOnClickListener(null)
        findViewById<Button>(R.id.pangrowth_close_btn)?.setOnClickListener(null)

        RedManager.onOpenClick()
        LuckyCatConfigManager.getInstance().onAppLogEvent("new_user_task_click", JSONObject().apply {
            put("path", if (RedManager.isFromH5()) "coin" else "app")
        })

        // Logging in is only needed when the model asks for it and the user is not logged in;
        // LoginCallback resumes with openRedPacket or fails into the done dialog.
        if (!LuckyCatConfigManager.getInstance().isLogin && model.needLogin) {
            LuckyCatConfigManager.getInstance().login(this, "", "", LoginCallback(this))
        } else {
            openRedPacket()
        }
    }

    /**
     * Public so LoginCallback can call it after login. The source parameter is only added when the
     * flow came from H5; otherwise the map is sent empty.
     */
    fun openRedPacket() {
        RedPacketRequester.requestOpen(mutableMapOf<String, String>().apply {
            if (RedManager.isFromH5()) {
                this.put("pangrowth_luckycat_source", "1")
            }
        }, OpenRedPacketCallback(this))
    }

    /**
     * Finishes before launching the next dialog, which is started from the app context because
     * this activity is going away. RedManager gets onDismiss here but no onEnd.
     */
    private fun showWithdrawDialog(coinPointAmountRatio: Int, info: WithDrawParams.Info) {
        finish()
        RedManager.onDismiss(DialogType.RED_PACKET)
        WithDrawResultDialogActivity.startActivity(
            LuckyCatConfigManager.getInstance().appContext,
            coinPointAmountRatio,
            info.withdrawType
        )
        Logger.d(RedManager.TAG, "withdraw dialog show")
    }

    /**
     * is_success is 1 only for code 0, so a login failure or request error still shows this dialog
     * but is logged as 0.
     */
    private fun showDoneDialog(result: RedPacketResult) {
        finish()
        RedManager.onDismiss(DialogType.RED_PACKET)
        RedPacketDoneDialogActivity.startActivity(LuckyCatConfigManager.getInstance().appContext, result)
        Logger.d(RedManager.TAG, "done dialog show")
        LuckyCatConfigManager.getInstance().onAppLogEvent("new_user_task_success_show", JSONObject().apply {
            put("path", if (RedManager.isFromH5()) "coin" else "app")
            put("is_success", if (result.code == 0) 1 else 0)
        })
    }

    /**
     * Stops the close countdown and the endless pulse so neither keeps running on views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_close)?.stopCountDown()
        animator?.cancel()
    }

    /**
     * Release is wrapped in runCatching, and player is not cleared, so a later pause calls release
     * on the same player again.
     */
    override fun onPause() {
        super.onPause()

        runCatching {
            player?.release()
        }
    }

    /**
     * Runs once from onCreate after model is set. The report request is sent only when reportKey
     * has text.
     */
    fun showModel(model: RedPacketModel) {
        bindClickListeners()
        playShowSound()

        if (model.reportKey.isNullOrBlank().not()) {
            RedPacketReporter.report(mutableMapOf<String, String>().apply {
                if (RedManager.isFromH5()) {
                    put("pangrowth_luckycat_source", "1")
                }
            }, model.reportKey)
        }

        LuckyCatConfigManager.getInstance().onAppLogEvent("new_user_task_show", JSONObject().apply {
            put("path", if (RedManager.isFromH5()) "coin" else "app")
        })

        // If fitTextSize yields null or a size of 0 or less, the default title is shown at the
        // layout's size even when model.title was not empty. The tag below follows the same rule
        // with its own default and an 8dp value in place of 14dp.
        val title = model.title.ifEmpty {
            "恭喜！你收到一个现金红包"
        }
        val titleSp = TextSizeCalculator.fitTextSize(
            findViewById<TextView>(R.id.dialog_redpacket_title)?.textSize?.toInt() ?: 0,
            title,
            DisplayUtils.dpToPx(this@RedPacketDialogActivity, 260f).toInt(),
            DisplayUtils.dip2px(14f)
        )
        titleSp?.takeIf { it > 0 }?.let {
            findViewById<TextView>(R.id.dialog_redpacket_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            findViewById<TextView>(R.id.dialog_redpacket_title)?.text = title
        } ?: run {
            findViewById<TextView>(R.id.dialog_redpacket_title)?.text = "恭喜！你收到一个现金红包"
        }

        val tag = model.tagText.ifEmpty {
            "提现秒到账"
        }
        val tagSp = TextSizeCalculator.fitTextSize(
            findViewById<TextView>(R.id.pangrowth_dialog_tag)?.textSize?.toInt() ?: 0,
            tag,
            DisplayUtils.dpToPx(this@RedPacketDialogActivity, 260f).toInt(),
            DisplayUtils.dip2px(8f)
        )
        tagSp?.takeIf { it > 0 }?.let {
            findViewById<TextView>(R.id.pangrowth_dialog_tag)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            findViewById<TextView>(R.id.pangrowth_dialog_tag)?.text = tag
        } ?: run {
            findViewById<TextView>(R.id.pangrowth_dialog_tag)?.text = "提现秒到账"
        }

        findViewById<TextView>(R.id.pangrowth_dialog_redpacket_money_unit)?.let {
            it.text = model.moneyUnit.ifEmpty {
                "元"
            }
        }
        // All animations start together. Timeline: card scales in over 0–400ms, the tag grows over
        // 480–1000ms, the unit fades in over 0–1100ms, the digits roll for 1000ms and 1200ms, and
        // the close icon may appear at 250ms.
        createScaleAnimators().forEach {
            it.start()
        }
        animator = createPulseAnimator().apply {
            start()
        }
        createTagAnimators().forEach {
            it.start()
        }
        createProgressAnimator().start()
        Handler(Looper.getMainLooper()).postDelayed(ShowRunnable(this@RedPacketDialogActivity), 250)
        // Both digits come from RedPacketUtils working on amount times 100; number1 and number2
        // are each the sequence that the matching digit view rolls through.
        val choice1 = RedPacketUtils.getIntegerDigit(model.amount * 100)
        val choice2 = RedPacketUtils.getDecimalDigit(model.amount * 100)
        // Random digits rolled through before settling on the real digit
        val number1 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply {
            // Trace for choice1 = 3: shuffled and re-inserted as [3,7,0,5,9,1,…], take(6) keeps
            // [3,7,0,5,9,1], and asReversed gives [1,9,5,0,7,3]. The real digit is always last,
            // and there are five distinct random digits before it.
            shuffle()
            remove(choice1)
            add(0, choice1)
        }.take(6).asReversed()
        val number2 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply {
            shuffle()
            remove(choice2)
            add(0, choice2)
        }.take(6).asReversed()
        val interpolator = PathInterpolator(.28f, .04f, .38f, 1.06f)
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text1)?.setAnimationDuration(1000L)
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text1)?.setAnimationInterpolator(interpolator)
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text1)?.setCharStrategy(CharStrategies.create(1.0))
        // Adding the order, then setting the text to its first char and then to the target, makes
        // the view roll through that exact order; setting only the target would have no start to
        // roll from.
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text1).addCharOrder(number1.joinToString(""))
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text1).text = number1.first().toString()
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text1).text = "$choice1"
        // The second digit uses a longer 1200ms roll, so it settles 200ms after the first.
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text2)?.setAnimationDuration(1200L)
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text2)?.setAnimationInterpolator(interpolator)
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text2)?.setCharStrategy(CharStrategies.create(1.0))
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text2)?.addCharOrder(number2.joinToString(""))
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text2)?.text = number2.first().toString()
        findViewById<RollingTextView>(R.id.pangrowth_dialog_redpacket_money_text2)?.text = "$choice2"
        // The dot only shows when RedPacketUtils reports a decimal part, so whole amounts are
        // shown without it.
        findViewById<TextView>(R.id.pangrowth_dialog_redpacket_money_text_dot)
            ?.visibility = if (RedPacketUtils.hasDecimal(model.amount * 100)) View.VISIBLE else View.GONE
    }

    /**
     * Playback starts asynchronously in PreparedListener. If the asset can't be opened, the error
     * is only logged and prepareAsync then fails inside runCatching, so the dialog shows silently.
     */
    private fun playShowSound() {
        MediaPlayer().apply {
            try {
                // The descriptor is closed in finally right after setDataSource, whether setting
                // the source succeeded or not.
                assets.openFd("pangrowth_luckycat_redpacket_show.mp3").let {
                    try {
                        setDataSource(it.fileDescriptor, it.startOffset, it.length)
                    } finally {
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Logger.d(RedManager.TAG, "play red packet mp3 fail: ${e.message}")
                e.printStackTrace()
            }
            setOnPreparedListener(PreparedListener(this@RedPacketDialogActivity))
            runCatching {
                prepareAsync()
            }
        }.also { player = it }
    }

    /** The close icon: the card fades and the retain layer comes in. */
    private class CloseClickListener(private val activity: RedPacketDialogActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.dismissRetainDialog()
        }
    }

    /**
     * Open so ContinueClickListener can reuse the same startOpen path.
     */
    private open class OpenClickListener(private val activity: RedPacketDialogActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.startOpen()
        }
    }

    /** The retain layer's "continue": opens the packet after all. */
    private class ContinueClickListener(activity: RedPacketDialogActivity) : OpenClickListener(activity)

    /** The retain layer's "give up": the packet stays closed and the flow ends. */
    private open class AbandonClickListener(private val activity: RedPacketDialogActivity) : View.OnClickListener {
        /**
         * Finishes, then reports dismiss and a close end status, so RedManager learns the packet
         * was declined.
         */
        override fun onClick(v: View?) {
            activity.finish()
            RedManager.onDismiss(DialogType.RED_PACKET)
            RedManager.onEnd(EndStatus.STATUS_CLOSE)
        }
    }

    /** The retain layer's close button: leaves like "give up". */
    private class CloseButtonClickListener(activity: RedPacketDialogActivity) : AbandonClickListener(activity)

    /** Once the card has faded, the retain layer is shown. */
    private class RetainAnimatorListener(private val activity: RedPacketDialogActivity) : AnimatorListenerAdapter() {
        /**
         * Only onAnimationEnd is handled, so the layer appears after the fade ends.
         */
        override fun onAnimationEnd(animation: Animator) {
            activity.showRetainDialog()
        }
    }

    /** Fades the amount's unit in while the digits roll. */
    private class ProgressUpdateListener(private val activity: RedPacketDialogActivity) : ValueAnimator.AnimatorUpdateListener {
        /**
         * animatedValue is the Float from createProgressAnimator's 0..1 range and is applied
         * directly as alpha.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            activity.findViewById<TextView>(R.id.pangrowth_dialog_redpacket_money_unit)?.alpha = animation.animatedValue as Float
        }
    }

    /** Opens the packet once the login succeeded; a failed login fails the open. */
    private class LoginCallback(private val activity: RedPacketDialogActivity) : ILoginCallback {
        override fun loginSuccess() {
            activity.openRedPacket()
        }

        /**
         * A failed login is reported like a failed open, with the login error code and message; a
         * null message becomes an empty string.
         */
        override fun loginFailed(errCode: Int, errMsg: String?) {
            activity.showDoneDialog(RedPacketResult(errCode, errMsg ?: ""))
        }
    }

    /**
     * The open request's answer: cash that the settings withdraw at once goes to the withdraw dialog
     * (take_cash_type 2 is Alipay, else WeChat); any other reward, or a failure, to the done dialog.
     */
    private class OpenRedPacketCallback(private val activity: RedPacketDialogActivity) : RewardCallback3<RewardResult> {
        override fun onSuccess(result: RewardResult) {
            // The withdraw path is taken only if auto-withdraw is on and the reward type is "rmb";
            // rewardAmount is passed as the ratio argument.
            if (SettingsManager.isRedpacketAutoWithdraw() && result.rewardType == "rmb") {
                val type = if (result.takeCashType == 2) WithDrawApi.WithdrawType.ALIPAY else WithDrawApi.WithdrawType.WX
                activity.showWithdrawDialog(result.rewardAmount, WithDrawParams.Info(type))
            } else {
                // Success always goes out with code 0, so the done dialog and is_success treat it
                // as a success.
                activity.showDoneDialog(RedPacketResult(0, result.rewardTips, result.rewardAmount, result.rewardType))
            }
        }

        /**
         * A null error message becomes an empty string in the result.
         */
        override fun onError(code: Int, msg: String?) {
            activity.showDoneDialog(RedPacketResult(code, msg ?: ""))
        }
    }

    /** Shows the close icon once the card has mostly scaled in, unless its countdown keeps it hidden. */
    private class ShowRunnable(private val activity: RedPacketDialogActivity) : Runnable {
        override fun run() {
            activity.findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_close)?.let {
                // The check runs 250ms after showModel, while the card is still scaling in.
                if (it.isEnabled) {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    private class PreparedListener(activity: RedPacketDialogActivity) : MediaPlayer.OnPreparedListener {
        /**
         * Starts playback as soon as asynchronous preparation finishes; onPause may release the
         * player before that.
         */
        override fun onPrepared(mp: MediaPlayer) {
            mp.start()
        }
    }
}
