package com.telrevo.game

import com.tt.ug.reward.game.EventLogger

/** The red packet requests' outcome events (popup query, claim), sent through EventLogger. */
class EventTracker2 private constructor() {
    fun reportPopupResult(code: Int, msg: String) {
        EventLogger.reportPopupResult(code, msg)
    }

    fun reportDoneResult(code: Int, msg: String) {
        EventLogger.logEvent("redpack_done_result", "code" to code, "msg" to msg)
    }

    companion object {
        val instance = EventTracker2()
    }
}
