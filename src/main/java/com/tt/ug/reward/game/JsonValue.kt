/*
 * A single JSON value offering type checks, as-conversions and a recycle hook.
 */
package com.tt.ug.reward.game

interface JsonValue {
    fun getType(): ValueType
    fun isNull(): Boolean
    fun isBoolean(): Boolean
    fun asInt(): Int
    fun asDouble(): Double
    fun asString(): String
    fun asArray(): JsonArray?
    fun asObject(): JsonObject?
    fun recycle()
}
