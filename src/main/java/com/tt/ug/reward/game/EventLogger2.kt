package com.tt.ug.reward.game

/**
 * Analytics events of the ad and custom-task code, sent like EventLogger's.
 */
object EventLogger2 {
    fun logEvent(event: String, vararg params: Pair<String, Any?>) {
        EventLogger.onEvent(event, EventLogger.toJson(params))
    }

    fun onEvent(event: String, vararg params: Pair<String, Any?>) {
        EventLogger.onEvent(event, EventLogger.toJson(params))
    }

    fun reportEvent(event: String, vararg params: Pair<String, Any?>) {
        EventLogger.onEvent(event, EventLogger.toJson(params))
    }
}
