package com.tt.ug.reward.game

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.byted.rewards.R

/** The full-screen layer on which a reward flies from where it was granted into the wallet pendant. */
class OverlayContainerView(activity: Activity) : FrameLayout(activity) {

    /** Flies the reward from anchor to target, then calls onEnd; false when either has no size on screen. */
    fun attachTo(anchor: View, target: PendantView, onEnd: () -> Unit): Boolean {
        if (anchor.width == 0 || target.width == 0) {
            return false
        }
        val from = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val to = IntArray(2).also { target.getLocationOnScreen(it) }
        val coin = TextView(context).apply {
            setText(R.string.pangrowth_wallet_coin)
            setBackgroundColor(context.getColor(R.color.pangrowth_wallet_coin))
            translationX = from[0].toFloat()
            translationY = from[1].toFloat()
        }
        addView(coin, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        coin.animate().translationX(to[0].toFloat()).translationY(to[1].toFloat()).setDuration(500).withEndAction {
            removeView(coin)
            onEnd()
        }.start()
        return true
    }
}
