/*
 * Presents org.json values to bridge methods through read-only views that wrap the JSONObject or
 * JSONArray in place. parse copies nothing, so later changes to the source show through the view.
 * Every view classifies values with typeOf. The scalar getters read a missing key or index as 0,
 * 0.0, "" or false. toJsonObject reverses parse: a view hands back its own JSONObject, and any
 * other JsonObject is rebuilt from its map.
 */
package com.tt.ug.reward.game

import org.json.JSONArray
import org.json.JSONObject

/**
 * Between org.json and the bridge's JSON views: parse gives a page's JSON object as the JsonObject a bridge
 * method reads, toJsonObject turns a JsonObject back into a JSONObject. Whole numbers within Int's range read
 * as Int, other numbers as Number; the isBoolean getters give a boolean's value.
 */
object JsonObjectConverter : JsonParser {
    /**
     * Accepts every PlatformType.
     */
    override fun supports(hostType: PlatformType): Boolean = true

    override fun parse(jsonObject: JSONObject): JsonObject = ObjectView(jsonObject)

    /**
     * A view returns its own backing JSONObject, not a copy, so changes to the result reach the
     * parsed object; other implementations go through asMap.
     */
    fun toJsonObject(params: JsonObject): JSONObject = if (params is ObjectView) params.json else JSONObject(params.asMap())

    /**
     * A Long that survives the round trip through Int reads as Int: 7L gives Int, while
     * 3000000000L gives Number because toInt wraps it to a different value. Double and other
     * numbers are Number; JSONObject.NULL, null and any unlisted type fall to Null.
     */
    private fun typeOf(value: Any?): ValueType = when (value) {
        is Boolean -> ValueType.Boolean
        is Int -> ValueType.Int
        is Long -> if (value.toInt().toLong() == value) ValueType.Int else ValueType.Number
        is Number -> ValueType.Number
        is String -> ValueType.String
        is JSONObject -> ValueType.Map
        is JSONArray -> ValueType.Array
        else -> ValueType.Null
    }

    private class ValueView(private val value: Any?) : JsonValue {
        override fun getType(): ValueType = typeOf(value)
        override fun isNull(): Boolean = getType() == ValueType.Null
        /**
         * True only for a Boolean true; a string such as "true" reads false here.
         */
        override fun isBoolean(): Boolean = value == true
        /**
         * Numbers are truncated by toInt, so 2.9 gives 2; anything that is not a Number gives 0.
         */
        override fun asInt(): Int = (value as? Number)?.toInt() ?: 0
        override fun asDouble(): Double = (value as? Number)?.toDouble() ?: 0.0
        /**
         * Unlike getStringValue, which coerces, a non-string value such as a number gives ""
         * rather than its text.
         */
        override fun asString(): String = value as? String ?: ""
        override fun asArray(): JsonArray? = (value as? JSONArray)?.let { ArrayView(it) }
        override fun asObject(): JsonObject? = (value as? JSONObject)?.let { ObjectView(it) }
        override fun recycle() {}
    }

    private class ObjectView(val json: JSONObject) : JsonObject {
        /**
         * Every parsed object reports success with an empty message; nothing in parse can fail.
         */
        override val status: ResultStatus = object : ResultStatus {
            override val isSuccess = true
            override val message = ""
        }

        override fun hasKey(key: String): Boolean = json.has(key)
        override fun getType(key: String): ValueType = typeOf(json.opt(key))
        /**
         * True both for a missing key and for an explicit JSON null.
         */
        override fun isNullKey(key: String): Boolean = json.isNull(key)
        override fun isBooleanKey(key: String): Boolean = json.optBoolean(key)
        override fun getDoubleValue(key: String): Double = json.optDouble(key, 0.0)
        override fun getIntValue(key: String): Int = json.optInt(key)
        override fun getStringValue(key: String): String = json.optString(key)
        override fun getArrayValue(key: String): JsonArray? = json.optJSONArray(key)?.let { ArrayView(it) }
        override fun getObjectValue(key: String): JsonObject? = json.optJSONObject(key)?.let { ObjectView(it) }
        override fun asMap(): Map<String, Any?> = toObjectMap()
        override fun getValue(key: String): JsonValue = ValueView(json.opt(key))
        override fun keyIterator(): Iterator<String> = json.keys()
        override fun toString(): String = json.toString()
    }

    private class ArrayView(val array: JSONArray) : JsonArray {
        override fun size(): Int = array.length()
        override fun isNullAt(index: Int): Boolean = array.isNull(index)
        override fun isBooleanAt(index: Int): Boolean = array.optBoolean(index)
        override fun getDoubleAt(index: Int): Double = array.optDouble(index, 0.0)
        override fun getIntAt(index: Int): Int = array.optInt(index)
        override fun getStringAt(index: Int): String = array.optString(index)
        /**
         * A missing index, or one holding another type, gives a view over a new empty array or
         * object, whereas the key getters give null.
         */
        override fun getArrayAt(index: Int): JsonArray = ArrayView(array.optJSONArray(index) ?: JSONArray())
        override fun getObjectAt(index: Int): JsonObject = ObjectView(array.optJSONObject(index) ?: JSONObject())
        override fun asList(): List<Any?> = toObjectList()
        override fun getType(index: Int): ValueType = typeOf(array.opt(index))
        /**
         * Never null despite the nullable type: an out-of-range index wraps null and reads as
         * Null.
         */
        override fun getValueAt(index: Int): JsonValue? = ValueView(array.opt(index))
        override fun toString(): String = array.toString()
    }
}
