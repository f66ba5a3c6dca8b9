package com.tt.ug.reward.game

import android.graphics.Paint

/** Text fitting for the pendants and the sign-in popup. */
object PendantExposureTracker {
    /**
     * The largest text size from textSizePx down to maxHeight (the smallest size allowed) at which
     * content fits in maxWidth pixels on one line; -1 when it fits at none.
     */
    fun measureTextHeight(textSizePx: Int, content: String, maxWidth: Int, maxHeight: Int): Int {
        val paint = Paint()
        var size = textSizePx
        while (size >= maxHeight && size > 0) {
            paint.textSize = size.toFloat()
            if (paint.measureText(content) <= maxWidth) {
                return size
            }
            size--
        }
        return -1
    }
}
