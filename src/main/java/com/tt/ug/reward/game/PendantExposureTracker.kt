package com.tt.ug.reward.game

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.tt.ug.le.game.TextSizeCalculator

/** The pendants' show events, and text fitting for the pendants and the sign-in popup. */
object PendantExposureTracker {
    /** Runs onShow once, on the first layout with a part of the view on screen. */
    fun track(view: View, onShow: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.isShown && view.getGlobalVisibleRect(Rect())) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onShow()
                }
            }
        })
    }

    fun trackExposure(view: View, onShow: () -> Unit) {
        track(view, onShow)
    }

    /**
     * The largest text size from textSizePx down to maxHeight (the smallest size allowed) at which
     * content fits in maxWidth pixels on one line; -1 when it fits at none.
     */
    fun measureTextHeight(textSizePx: Int, content: String, maxWidth: Int, maxHeight: Int): Int =
        TextSizeCalculator.fitTextSize(textSizePx, content, maxWidth, maxHeight) ?: -1
}
