/*
 * Shows a withdrawal result as a dialog-style screen that cannot be cancelled. It reads the amount
 * and channel from the intent and sets channel-specific hints. It then shows the amount and fades
 * in two follow-up steps, and closes after three seconds or when the close button is pressed.
 * RedManager gets onShow when an amount is shown, an unknown end on a bad amount or a failed
 * launch, and a success end on close.
 */
package com.bytedance.ug.sdk.luckycat.impl.withdraw.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.tt.ug.le.game.AmountFormatter
import com.tt.ug.le.game.BaseActivity
import com.tt.ug.reward.game.SettingsManager
import com.tt.ug.le.game.WithDrawApi

class WithDrawResultDialogActivity : BaseActivity(), IExposeView {

    private var withdrawType=WithDrawApi.WithdrawType.WX

    override var mEventListener: IEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pangrowth_luckycat_dialog_withdraw)
        // Together with the empty onBackPressed, this means neither outside touches nor the back
        // key dismiss the dialog; only the close button or the timer end it.
        setFinishOnTouchOutside(false)

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        mEventListener?.onEvent("show", null)

        // A missing extra, or one that is not a WithdrawType, keeps the WX default.
        intent?.let {
            (it.getSerializableExtra(EXTRA_WITHDRAW_TYPE) as? WithDrawApi.WithdrawType)?.let { t ->
                withdrawType = t
            }
        }

        // This runs after the type is read from the intent, because it branches on withdrawType.
        setupChannelHints()

        (intent?.getIntExtra("amount", 0) ?: 0).let {
            // A missing extra yields 0, so an absent or non-positive amount finishes at once with
            // an unknown end, skips showAmount and posts no timer.
            if (it > 0) {
                showAmount(it)
                RedManager.onShow(DialogType.WITHDRAW)
            } else {
                finish()
                RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
        findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_done_close)?.setOnClickListener(CloseClickListener(this))
        // A countdown type of 0 leaves the close button without a countdown
        if (SettingsManager.getDialogCloseType() != 0) {
            // Type 1 passes true to initCountDownTime and every other non-zero type passes false;
            // the countdown length also comes from settings.
            findViewById<CountDownView>(R.id.pangrowth_dialog_redpacket_done_close)
                ?.initCountDownTime(
                                SettingsManager.getDialogCloseCountDown(),
                                SettingsManager.getDialogCloseType() == 1)
        }
    }

    /**
     * Timeline from this call: the amount text appears at once, step 2 fades in from 700 to 1000
     * ms, step 3 from 1700 to 2000 ms, and the dialog closes at 3000 ms.
     */
    private fun showAmount(value: Int) {
        findViewById<TextView>(R.id.pangrowth_dialog_withdraw_money_text)?.let {
            it.text = AmountFormatter.format(value)
        }
        // Each step is made transparent before it is made visible, so it takes its layout space
        // without flashing before the fade.
        findViewById<LinearLayout>(R.id.pangrowth_dialog_withdraw_step_2)?.let {
            it.alpha = 0f
        }
        findViewById<LinearLayout>(R.id.pangrowth_dialog_withdraw_step_2)?.let {
            it.visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.pangrowth_dialog_withdraw_step_3)?.let {
            it.alpha = 0f
        }
        findViewById<LinearLayout>(R.id.pangrowth_dialog_withdraw_step_3)?.let {
            it.visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.pangrowth_dialog_withdraw_step_2)?.apply {
            animate().alpha(1f)?.setDuration(300L)?.setStartDelay(700L)?.start()
        }
        findViewById<LinearLayout>(R.id.pangrowth_dialog_withdraw_step_3)?.apply {
            animate().alpha(1f)?.setDuration(300L)?.setStartDelay(1700L)?.start()
        }

        // This runs even if the button was pressed first; in that case the isFinishing check in
        // close() makes it do nothing.
        Handler(Looper.getMainLooper()).postDelayed(DismissRunnable(this), 3000L)
    }

    private fun setupChannelHints() {
        when (withdrawType) {
            // Only Alipay swaps the texts; every other type keeps the text from the layout.
            WithDrawApi.WithdrawType.ALIPAY -> {
                findViewById<TextView>(R.id.withdraw_channel_hint)?.text = resources.getString(R.string.withdraw_type_title_alipay)
                findViewById<TextView>(R.id.withdraw_pay_hint)?.text = resources.getString(R.string.withdraw_hint_alipay)
            }
            else -> Unit
        }
    }

    override fun onBackPressed() {
        // do nothing
    }

    /** Closes the dialog once (the timed dismiss or the close button, whichever comes first); the flow ends. */
    private fun close() {
        // Besides blocking the later of the timer and the button, this also stops a button press
        // from reporting success after the zero-amount path has already called finish().
        if (isFinishing) {
            return
        }
        finish()
        mEventListener?.onEvent("dismiss", null)
        RedManager.onDismiss(DialogType.WITHDRAW)
        RedManager.onEnd(EndStatus.STATUS_SUCCESS)
    }

    private class DismissRunnable(private val activity: WithDrawResultDialogActivity) : Runnable {
        override fun run() {
            activity.close()
        }
    }

    private class CloseClickListener(private val activity: WithDrawResultDialogActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.close()
        }
    }

    companion object{
        const val TAG = "WithDrawResultDialogActivity"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the dialog; if starting throws,
         * the flow ends with an unknown status because the dialog never appears.
         */
        fun startActivity(context: Context, value:Int,withdrawType: WithDrawApi.WithdrawType){
            try {
                val intent = Intent(context, WithDrawResultDialogActivity::class.java)
                intent.putExtra("amount", value)
                intent.putExtra(EXTRA_WITHDRAW_TYPE, withdrawType)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }catch (e:Throwable){
                RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }

        private const val EXTRA_WITHDRAW_TYPE = "withdraw_type"
    }
}
