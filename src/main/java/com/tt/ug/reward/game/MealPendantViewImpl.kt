package com.tt.ug.reward.game

import android.content.Context
import android.widget.TextView
import com.byted.rewards.R

/** The meal pendant: a click claims the meal reward on the server, which ends the pendant's task. */
class MealPendantViewImpl(context: Context) : TextView(context) {
    private var callback: MealEventCallback? = null

    init {
        PendantTasks.setUp(this, R.string.pangrowth_pendant_meal, R.color.pangrowth_pendant_meal, "meal") {
            callback?.onEnd()
        }
    }

    fun setMealPendantEventCallback(callback: MealEventCallback) {
        this.callback = callback
    }
}
