package com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.TextView
import com.tt.ug.le.game.CharStrategies

/**
 * A TextView whose text rolls to a new value: each char steps through the char order that holds both its
 * old and new char, as the char strategy gives the path, over the animation's duration. A text of another
 * length, or a char that no order holds, is set at once.
 */
class RollingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    // Nullable: TextView's constructor sets the text before these are initialised.
    private var charOrders: MutableList<CharSequence>? = mutableListOf()
    private var charStrategy: CharStrategy? = CharStrategies.create(1.0)
    private var animationDuration = 750L
    private var animationInterpolator: Interpolator? = null
    private var animator: ValueAnimator? = null
    private var rolling = false

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun setAnimationInterpolator(interpolator: Interpolator) {
        animationInterpolator = interpolator
    }

    fun setCharStrategy(strategy: CharStrategy) {
        charStrategy = strategy
    }

    fun addCharOrder(order: CharSequence) {
        charOrders?.add(order)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val orders = charOrders
        val strategy = charStrategy
        if (rolling || orders == null || strategy == null) {
            super.setText(text, type)
            return
        }
        animator?.cancel()
        val old = getText()?.toString() ?: ""
        val target = text?.toString() ?: ""
        val paths = if (old.length == target.length && old != target) {
            old.indices.map { i ->
                if (old[i] == target[i]) emptyList()
                else orders.firstOrNull { it.contains(old[i]) && it.contains(target[i]) }
                    ?.let { strategy.path(it, old[i], target[i]) } ?: listOf(target[i])
            }
        } else {
            null
        }
        if (paths == null || animationDuration <= 0) {
            super.setText(text, type)
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration).apply {
            animationInterpolator?.let { interpolator = it }
            addUpdateListener {
                val progress = ((it.animatedValue as Float) / strategy.durationFactor).coerceIn(0.0, 1.0)
                roll(String(CharArray(target.length) { i ->
                    val step = (progress * paths[i].size).toInt()
                    if (step == 0) old[i] else paths[i][step - 1]
                }), type)
            }
            start()
        }
    }

    private fun roll(frame: CharSequence, type: BufferType?) {
        rolling = true
        super.setText(frame, type)
        rolling = false
    }
}
