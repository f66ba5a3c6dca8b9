package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.CharStrategy

/** RollingTextView's char strategies. */
object CharStrategies {
    /** Rolls forward through the order (wrapping at its end) over durationFactor of the animation. */
    fun create(durationFactor: Double): CharStrategy = object : CharStrategy {
        override val durationFactor = durationFactor

        override fun path(order: CharSequence, from: Char, to: Char): List<Char> {
            val start = order.indexOf(from)
            val end = order.indexOf(to)
            if (start < 0 || end < 0) {
                return emptyList()
            }
            val steps = (end - start + order.length) % order.length
            return (1..steps).map { order[(start + it) % order.length] }
        }
    }
}
