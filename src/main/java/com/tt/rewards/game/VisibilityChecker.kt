/*
 * Calls the callback every 200 ms on a background Timer thread, starting immediately, until stop
 * cancels the timer.
 */
package com.tt.rewards.game

import java.util.Timer
import java.util.TimerTask

class VisibilityChecker(val callback: VisibilityChecker.VisibilityCallback) {
    private var timer: Timer? = null

    interface VisibilityCallback {
        fun onCheck()
    }

    fun start() {
        // The existing timer is reused, so calling start again adds another task and onCheck then
        // runs once per start call in each period.
        if (timer == null) {
            timer = Timer("pl-visibility-checker")
        }
        val timerTask = object : TimerTask() {
            override fun run() {
                callback.onCheck()
            }
        }
        timer?.schedule(timerTask, 0, 200)
    }

    fun stop() {
        timer?.cancel()
        // A cancelled Timer cannot accept new tasks, so it is dropped here and the next start
        // creates a new one.
        timer = null
    }
}
