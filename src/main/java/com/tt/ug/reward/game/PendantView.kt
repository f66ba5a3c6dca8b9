package com.tt.ug.reward.game

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

/** The wallet pendant: the cash and gold balances, and the reward just granted when asked to show it. */
class PendantView(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
        setBackgroundColor(context.getColor(R.color.pangrowth_wallet_pendant))
        setTextColor(context.getColor(R.color.pangrowth_pendant_text))
    }

    fun setCustomHeight(height: Int) {
        if (height > 0) {
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)).also { it.height = height }
        }
    }

    /** animate fades the new numbers in; showReward adds the reward (type 1 cash in cents, else gold). */
    fun updateReward(data: CurrentRewardData, animate: Boolean, showReward: Boolean) {
        val wallet = resources.getString(R.string.pangrowth_wallet_pendant, data.cashBalance / 100f, data.scoreBalance)
        text = if (showReward && data.rewardAmount > 0) {
            wallet + "\n" + if (data.rewardType == 1) {
                resources.getString(R.string.pangrowth_wallet_reward_cash, data.rewardAmount / 100f)
            } else {
                resources.getString(R.string.pangrowth_wallet_reward_gold, data.rewardAmount)
            }
        } else {
            wallet
        }
        if (animate) {
            alpha = 0f
            animate().alpha(1f).setDuration(300).start()
        }
    }
}
