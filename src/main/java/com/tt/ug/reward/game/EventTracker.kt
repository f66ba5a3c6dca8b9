package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * Analytics events of the entrances, the init and the reward tasks, sent like EventLogger's.
 */
object EventTracker {
    @JvmStatic
    fun reportEvent(event: String, params: JSONObject?) {
        EventLogger.onEvent(event, params)
    }

    fun track(event: String, vararg params: Pair<String, Any?>) {
        EventLogger.onEvent(event, EventLogger.toJson(params))
    }

    fun trackEvent(event: String, vararg params: Pair<String, Any?>) {
        EventLogger.onEvent(event, EventLogger.toJson(params))
    }
}
