/*
 * Shows the outcome of a timed red packet claim. `startActivity` writes the ad JSON into an intent
 * extra, and `onCreate` parses it back and passes it to `RewardManager.report` with a callback. On
 * success, `updateView` swaps the progress bar for the amount, posts a `TaskUpdateEvent` and wires
 * the open button to `RewardClickListener`, which hands the balances to the wallet service and
 * finishes the page. A missing or malformed extra, or a failed report, shows a toast and finishes.
 * Because back presses are ignored, these are the only ways the page closes.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.BaseActivity
import com.tt.ug.reward.game.EventBus
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.OverlayDismissCallback
import com.tt.ug.reward.game.RedPacketResult
import com.tt.ug.reward.game.ResultCallback3
import com.tt.ug.reward.game.RewardManager
import com.tt.ug.reward.game.TaskUpdateEvent
import org.json.JSONObject
import java.lang.ref.SoftReference

/**
 * Intent extra key that `startActivity` writes and `onCreate` reads; both sides must use this same
 * string.
 */
private const val KEY_AD_EXTRA = "keyAdExtra"

/**
 * 领取红包成功activity
 */
class TimerRedPacketResultActivity : BaseActivity() {

    companion object {

        private const val TAG = "TimerRedPacketResultActivity"

        /**
         * 启动倒计时红包成功结果页
         */
        @JvmStatic
        fun startActivity(context: Context, adExtraData: JSONObject) {
            // `FLAG_ACTIVITY_NEW_TASK` is needed when the context is not an `Activity`. The intent
            // is started inside `apply`, after its flag and extra are set.
            val intent = Intent(context, TimerRedPacketResultActivity::class.java).apply {
                val extra = adExtraData.toString()
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(KEY_AD_EXTRA, extra)
                Logger.d(TAG, "start TimerRedPacketResultActivity, adExtraData: $extra")
                context.startActivity(this)
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pangrowth_luckycat_timer_red_packet_result_dialog)
        // Touching outside the page does not close it, so the page stays open until a callback or
        // the button finishes it.
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 如果 SDK 小于 26，执行 Android 8.0 之前版本的代码
            requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // A missing extra and unparsable JSON both yield null, and both lead to the
        // toast-and-finish branch.
        val data = intent?.getStringExtra(KEY_AD_EXTRA)?.let {
            try {
                JSONObject(it)
            } catch (t: Throwable) {
                Logger.d(TAG, "parse ad data failed, msg = ${t.message}")
                null
            }
        }

        if (data != null) {
            // Until this callback fires, the page stays in its loading state with the progress bar
            // shown.
            RewardManager.report(data, ResultCallback(this))
        } else {
            // 打开失败
            LuckyCatConfigManager.getInstance().showToast(this, resources.getString(R.string.timer_red_packet_ad_view_failed))
            finish()
        }
    }

    /**
     * 更新倒计时红包成功结果view
     */
    private fun updateView(redPacketResult: RedPacketResult) {
        Logger.d(TAG, "updateView, $redPacketResult")
        // The `!!` calls throw if the layout lacks any of these ids.
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)!!
        progressBar.visibility = View.GONE
        val redPacketResultLayout = findViewById<RelativeLayout>(R.id.red_packet_result)!!
        redPacketResultLayout.visibility = View.VISIBLE
        val realAmount = findViewById<TextView>(R.id.text_view_real_amount)!!
        // The amount is divided by 100 as a float, so 150 shows as "1.5" and 100 shows as "1.0".
        realAmount.text = (redPacketResult.amount / 100.0f).toString()
        val openRedPacketView = findViewById<TextView>(R.id.open_red_packet)!!
        openRedPacketView.setOnClickListener(RewardClickListener(this, redPacketResult))

        // 发送倒计时任务时间更新事件
        val eventBus = EventBus.getInstance()
        // Only the viewing duration and the remaining task count from the result go onto the bus.
        val eventData = TaskUpdateEvent().apply {
            videoViewingDuration = redPacketResult.videoViewingDuration
            residualTaskCount = redPacketResult.residualTaskCount
        }
        Logger.d(TAG, "send TaskUpdateEvent, videoViewingDuration = ${eventData.videoViewingDuration}, residualTaskCount = ${eventData.residualTaskCount}")
        eventBus.post(eventData)
    }


    @Suppress("ClassName")
    private class ResultCallback(activity: TimerRedPacketResultActivity) : ResultCallback3<RedPacketResult> {

        /**
         * A soft reference, so this callback does not keep the page strongly reachable. If it has
         * been cleared, both methods only log.
         */
        private var activityRef: SoftReference<TimerRedPacketResultActivity> =
            SoftReference(activity)

        override fun onSuccess(redPacketResult: RedPacketResult) {
            val activity = activityRef.get()
            activity?.let { it.updateView(redPacketResult) }
            Logger.d(TAG, "InnerCallback onSuccess.")
        }

        /**
         * The page is closed on failure because its result view is never filled in.
         */
        override fun onFailure(errCode: Int, errMsg: String?) {
            val activity = activityRef.get()
            activity?.let {
                LuckyCatConfigManager.getInstance().showToast(
                    it,
                    activity.resources.getString(R.string.timer_red_packet_get_reward_failed)
                )
                it.finish()
            }
            Logger.d(TAG, "InnerCallback onFailed. errCode = $errCode, errMsg = $errMsg")
        }

    }


    private class RewardClickListener(activity: TimerRedPacketResultActivity, result: RedPacketResult) : View.OnClickListener {

        /**
         * These are strong references held for as long as the button keeps this listener.
         */
        private var activity: TimerRedPacketResultActivity = activity
        private var result: RedPacketResult = result

        override fun onClick(v: View) {
            Logger.d(TAG, "get reward success.")
            val walletService = ServiceManager.getInstance().getService(IWalletService::class.java)
            if (walletService != null) {
                // Reward amount, reward type, cash balance and score balance are copied from the
                // result, in the order `CurrentRewardData` takes them.
                val currentRewardData = CurrentRewardData(
                    result.rewardAmount,
                    result.rewardType,
                    result.cashBalance,
                    result.scoreBalance
                )
                // Finishing waits for `onAnimEnd`, so the wallet animation anchored on `v` can
                // play while the page is still shown.
                walletService.notifyUpdateWallet(
                    currentRewardData,
                    v,
                    object : OverlayDismissCallback {
                        override fun onAnimEnd() {
                            Logger.d(TAG, "onAnimEnd")
                            activity.finish()
                        }
                    }
                )
            } else {
                // Without a wallet service, the click simply closes the page.
                Logger.d(TAG, "IWalletService not exist, just finish.")
                activity.finish()
            }
        }
    }

    /**
     * The body is empty and `super` is not called, so the back key never closes this page.
     */
    override fun onBackPressed() {
        // 重写该方法, 避免按返回键直接关闭页面
    }
}
