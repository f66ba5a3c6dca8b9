package com.tt.ug.le.game

import com.tt.ug.reward.game.EventLogger2

/**
 * Task entrance events, sent like the SDK's other analytics events.
 */
object EventReporter {
    fun report(event: String, vararg params: Pair<String, Any?>) {
        EventLogger2.onEvent(event, *params)
    }
}
