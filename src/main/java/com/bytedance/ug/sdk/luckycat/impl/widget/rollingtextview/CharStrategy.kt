package com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview

/** How RollingTextView rolls one char to another through a char order. */
interface CharStrategy {
    /** The part of the animation's time the roll takes (1.0: all of it). */
    val durationFactor: Double

    /** The chars shown in turn after from, ending on to; empty when the order doesn't hold both. */
    fun path(order: CharSequence, from: Char, to: Char): List<Char>
}
