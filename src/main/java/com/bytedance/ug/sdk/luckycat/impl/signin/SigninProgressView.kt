package com.bytedance.ug.sdk.luckycat.impl.signin

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.rewards.R
import com.tt.ug.reward.game.DayReward

/**
 * The sign-in days in a row: each day's reward, the days signed in another colour, today marked and,
 * once signed, scaled up.
 */
class SigninProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var days: List<DayReward> = emptyList()
    private var index = 0

    init {
        orientation = HORIZONTAL
    }

    /** Shows days with today at index; signed marks today done and scales it up. */
    fun a(days: List<DayReward>, index: Int, signed: Boolean) {
        this.days = days
        this.index = index
        removeAllViews()
        for ((i, day) in days.withIndex()) {
            val item = TextView(context)
            item.gravity = Gravity.CENTER
            item.text = context.getString(R.string.pangrowth_signin_day, i + 1, day.rewardAmount)
            val done = i < index || (i == index && signed)
            item.setTextColor(resources.getColor(if (done) R.color.pangrowth_signin_day_done_text else R.color.pangrowth_signin_day_text, null))
            item.setBackgroundColor(resources.getColor(
                if (done) R.color.pangrowth_signin_day_done else if (i == index) R.color.pangrowth_signin_day_today else R.color.pangrowth_signin_day, null))
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(2, 2, 2, 2) })
            if (i == index && signed) {
                viewTreeObserver.addOnPreDrawListener(PreDrawScaleListener(item, i, this))
            }
        }
    }

    /** Marks today signed. */
    fun a() {
        a(days, index, true)
    }
}
