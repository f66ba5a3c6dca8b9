/*
 * On each global layout, checks whether any part of the view is visible on screen. The first time
 * it is, it reports do_task_show with the task name and stops listening.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.tt.ug.le.game.EventReporter

class TaskShowListener internal constructor(private val view: View, private val taskName: String) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.getGlobalVisibleRect(Rect())) {
            EventReporter.report("do_task_show", "task_name" to taskName)

            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
