/*
 * Parses and holds the x.publishEvent arguments: eventName must be a non-empty string, timestamp
 * must be numeric, and params is an optional nested object that stays null when absent.
 */
package com.tt.ug.reward.game

/**
 * Parameters for x.publishEvent.
 */
class PublishEventParams : GameParams() {
    lateinit var eventName: String
    var timestamp: Long = 0
    var params: JsonObject? = null

    override fun getFieldNames(): List<String> = listOf("eventName", "timestamp", "params")

    companion object {
        @JvmStatic
        fun parse(source: JsonObject): PublishEventParams? {
            val eventName = optString(source, "eventName")
            if (eventName.isEmpty()) return null

            if (!source.hasKey("timestamp")) return null
            val tsValue = source.getValue("timestamp")
            // Both Number and Int values are read as Double and then truncated toward zero by
            // toLong below, so 1700.9 becomes 1700.
            val timestamp: Double = when (tsValue.getType()) {
                ValueType.Number -> tsValue.asDouble()
                ValueType.Int -> tsValue.asDouble()
                else -> return null
            }

            val eventParams: JsonObject? = optMap(source, "params")

            return PublishEventParams().apply {
                this.eventName = eventName
                this.timestamp = timestamp.toLong()
                this.params = eventParams
            }
        }
    }
}
