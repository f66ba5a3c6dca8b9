/*
 * Shows a full-screen sign-in dialog that offers a rewarded video, fills its texts from a
 * RadicalSigninModel, and logs show and click events through LuckyCatConfigManager. The click
 * listeners are set up in init but read adRit, taskId and callback only when tapped, so
 * showWithModel must store those before the user can act. Tapping the video button starts a
 * rewarded ad. Its RewardAdCallback requests the reward from AdRewardRequester at most once and
 * notes whether that request succeeded. On result code 7 it passes that flag to the DialogCallback
 * and dismisses. The close view and the message text each notify the callback and dismiss without
 * any ad.
 */
package com.telrevo.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import com.tt.ug.reward.game.LuckyCatConfigManager

class RadicalSigninDialog(val mContext: Context) :
    Dialog(mContext, R.style.pangrowth_luckycat_dialog) {

    private var callback: DialogCallback? = null

    /**
     * Null or 0 leaves the video button inert apart from its click event.
     */
    private var adRit: Int? = null
    private var taskId: String? = null


    init {
        // These flags and the fullscreen layout flag let the content draw behind the status bar.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.pangrowth_luckycat_radical_dialog_signin)
        // The owner activity is only set when the dialog was built from an Activity context, not
        // from any other Context.
        if (mContext is Activity) {
            ownerActivity = mContext
        }

        initViews()
    }

    private fun initViews() {
        // Calls onClose before dismiss, so the callback runs while the dialog is still showing;
        // the click event is logged last.
        findViewById<CountDownView>(R.id.iv_close).setOnClickListener {
                callback?.onClose()
                dismiss()
                sendClickEvent("close")
            }
        findViewById<FrameLayout>(R.id.fl_video_btn).setOnClickListener {
            sendClickEvent("ad")
            // For example, adRit 0 or null, or an empty taskId, skips the ad, while adRit 123 with
            // taskId "t1" loads ad code "123".
            when (adRit?:0) {
                0 -> {
                }
                else -> {
                    if (!taskId.isNullOrEmpty()) {
                        loadRewardVideo(adRit.toString(), taskId?:"")
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tittle_msg).setOnClickListener {
            sendClickEvent("little")
            callback?.onDismiss()
            dismiss()
        }

    }
    private fun loadRewardVideo(adCode: String, taskId: String) {
        // The same JSON object goes to both the ad start and the reward callback, so the reward
        // request carries the ad_rit value.
        val json = JSONObject().apply {
            put(AD_CODE, adCode)
        }
        LuckyCatConfigManager.getInstance().startRewardVideoAd(
            mContext,
            adCode,
            json,
            TASK_NAME_SIGN_IN,
            RewardAdCallback(this@RadicalSigninDialog, taskId, json))
    }

    fun showWithModel(model: RadicalSigninModel, callback: DialogCallback) {
        sendShowEvent()
        // Type 0 leaves the close view untouched; any other type passes the configured time, and
        // true only for type 1.
        if (ConfigStore.getCloseCountDownType() != 0) {
            findViewById<CountDownView>(R.id.iv_close).a(
                ConfigStore.getCloseCountDownTime(),
                ConfigStore.getCloseCountDownType() == 1
            )
        }
        // Each text is only replaced when the model value is non-empty, so empty fields keep the
        // layout's default text.
        if (model.titleTop.isNotEmpty()) {
            findViewById<TextView>(R.id.title_top).apply {
                text = model.titleTop
            }
        }
        if (model.titleMiddle.isNotEmpty()) {
            findViewById<TextView>(R.id.title_middle).apply {
                text = model.titleMiddle
            }
        }
        if (model.titleButton.isNotEmpty()) {
            findViewById<TextView>(R.id.title_btn).apply {
                text = model.titleButton
            }
        }
        // The currency label changes only for "gold" or "rmb"; any other value keeps the layout's
        // text.
        if (model.currencyType.contentEquals("gold")) {
            findViewById<TextView>(R.id.tv_gold).apply {
                text = "金币"
            }
        } else if (model.currencyType.contentEquals("rmb")) {
            findViewById<TextView>(R.id.tv_gold).apply {
                text = "现金"
            }
        }
        // "0" or "00" parse to zero and keep the default; "50" is shown as given.
        if (model.maxAmount.isNotEmpty() && model.maxAmount.toInt() != 0) {
            findViewById<TextView>(R.id.tv_max).apply {
                text = model.maxAmount
            }
        }
        if (model.message.isNotEmpty()) {
            findViewById<TextView>(R.id.tittle_msg).apply {
                text = model.message
            }
        }
        // Stored last but before super.show(), so no click can be handled before they are set.
        this.adRit = model.adRit
        this.taskId = model.taskId
        this.callback = callback
        super.show()
    }

    private fun sendClickEvent(type: String) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            TASK_CLICK,
            JSONObject().apply {
                put(TASK_NAME, TASK_NAME_SIGN_IN)
                put(TASK_CLICK_ZONE, type)
                put(SOURCE, "client")
            })
    }

    private fun sendShowEvent() {
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            TASK_SHOW,
            JSONObject().apply {
                put(TASK_NAME, TASK_NAME_SIGN_IN)
                put(SOURCE, "client")
            })
    }

    /**
     * Every dismiss path, including the reward callbacks, calls the close view's a() before the
     * base dismiss.
     */
    override fun dismiss() {
        findViewById<CountDownView>(R.id.iv_close).a()
        super.dismiss()
    }
    private class RewardAdCallback(
        private val dialog: RadicalSigninDialog,
        private val rewardTaskId: String,
        private val params: JSONObject
    ) : IRewardVideoAdCallback {
        /**
         * 是否请求过领取奖励接口
         */
        @Volatile
        private var requested: Boolean = false
        /**
         * 是否已经返回过多次领奖，只能领取一次奖励场景
         */
        @Volatile
        private var awardAgain: Boolean = false
        /**
         * 是否激励发放成功
         */
        private var rewardGranted: Boolean = false
        /**
         * Codes other than 2 and 7 are ignored. For code 7, rewardGranted is true only if
         * AdRequestCallback.onSuccess ran first. For code 2, a repeated award only sets the
         * awardAgain flag, and the first normal award sends the one reward request.
         */
        override fun onRewardSuccess(rewardData: RewardData) {
            when (rewardData.resultCode) {
                7 -> {
                    dialog.callback?.onRewardGranted(rewardGranted)
                    dialog.dismiss()
                }
                2 -> {
                    if (rewardData.isAwardAgain) {
                        if (awardAgain) {
                            return
                        }
                        awardAgain = true
                    } else {
                        if (requested) {
                            return
                        }
                        AdRewardRequester.requestReward(
                            rewardTaskId, params, false,
                            AdRequestCallback()
                        )
                        // Set after the request call, so a second code-2 result arriving later
                        // returns early instead of requesting again.
                        requested = true
                    }
                }
            }
        }
        /**
         * Any failure reports the code and message to the callback and closes the dialog; adnCode
         * is only received, not used.
         */
        override fun onRewardFail(code: Int, msg: String?, adnCode: Int) {
            Logger.e(TAG, "startExcitingVideoAdV2 error $code, $msg")
            dialog.callback?.onRewardError(code, msg)
            dialog.dismiss()
        }
        private inner class AdRequestCallback : RewardCallback {
            override fun onSuccess(reward: RewardMoney) {
                Logger.i(TAG, "onSuccess")
                rewardGranted = true
            }
            /**
             * A failed request leaves rewardGranted false, which code 7 then reports.
             */
            override fun onFail(code: Int, msg: String) {
                Logger.e(TAG, "onFail $code $msg")
            }
        }
    }
    /**
     * Keys and values for the event and ad parameter JSON; TASK_NAME_SIGN_IN is also the task name
     * given to startRewardVideoAd.
     */
    companion object {
        const val TAG = "RadicalSigninDialog"
        private const val AD_CODE = "ad_rit"
        private const val TASK_NAME = "task_name"
        private const val TASK_NAME_SIGN_IN = "sign_in"
        private const val TASK_CLICK_ZONE = "click_zone"
        private const val SOURCE = "source"
        private const val TASK_CLICK = "radical_task_click"
        private const val TASK_SHOW = "radical_task_show"
    }
}
