package com.tt.ug.reward.game

import org.json.JSONObject

/**
 * The SDK's analytics events, sent through LuckyCatConfigManager to the host's event config.
 */
object EventLogger {
    fun logEvent(event: String, vararg params: Pair<String, Any?>) {
        onEvent(event, toJson(params))
    }

    fun logEvent(event: String, params: JSONObject) {
        onEvent(event, params)
    }

    fun log(event: String, vararg params: Pair<String, Any?>) {
        onEvent(event, toJson(params))
    }

    fun onEvent(event: String, params: JSONObject?) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(event, params ?: JSONObject())
    }

    /** The outcome of a red packet popup fetch: code 0 on success. */
    fun reportPopupResult(code: Int, msg: String) {
        logEvent("redpack_popup_result", "code" to code, "msg" to msg)
    }

    /** The outcome of a task reward request: code 0 on success. */
    fun reportRewardResult(code: Int, msg: String) {
        logEvent("task_reward_result", "code" to code, "msg" to msg)
    }

    internal fun toJson(params: Array<out Pair<String, Any?>>): JSONObject {
        val json = JSONObject()
        for ((key, value) in params) {
            json.put(key, value ?: JSONObject.NULL)
        }
        return json
    }
}
