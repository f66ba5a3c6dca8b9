/*
 * Parses and holds the subscribe arguments: a non-empty eventName and a numeric timestamp. parse
 * returns null when either one is missing or malformed.
 */
package com.tt.ug.reward.game

/**
 * Parameters for subscribing to an event.
 */
class SubscribeEventParams : GameParams() {
    lateinit var eventName: String
    var timestamp: Long = 0

    override fun getFieldNames(): List<String> = listOf("eventName", "timestamp")

    companion object {
        @JvmStatic
        fun parse(params: JsonObject): SubscribeEventParams? {
            val eventName = optString(params, "eventName")
            if (eventName.isEmpty()) return null

            if (!params.hasKey("timestamp")) return null
            val tsValue = params.getValue("timestamp")
            // Int values are read directly with asInt, while Number values are truncated toward
            // zero, so 12.7 becomes 12.
            val timestamp: Long = when (tsValue.getType()) {
                ValueType.Number -> tsValue.asDouble().toLong()
                ValueType.Int -> tsValue.asInt().toLong()
                else -> return null
            }

            return SubscribeEventParams().apply {
                this.eventName = eventName
                this.timestamp = timestamp
            }
        }
    }
}
