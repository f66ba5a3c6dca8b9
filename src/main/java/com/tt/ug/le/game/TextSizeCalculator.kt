package com.tt.ug.le.game

import android.graphics.Paint

/** Fits a one-line text into a width by shrinking its size. */
object TextSizeCalculator {
    /**
     * The largest size from textSize down to minSize (all in px) at which text fits in maxWidth, or null
     * when it doesn't fit even at minSize.
     */
    fun fitTextSize(textSize: Int, text: String, maxWidth: Int, minSize: Int): Int? {
        val paint = Paint()
        for (size in textSize downTo maxOf(minSize, 1)) {
            paint.textSize = size.toFloat()
            if (paint.measureText(text) <= maxWidth) {
                return size
            }
        }
        return null
    }
}
