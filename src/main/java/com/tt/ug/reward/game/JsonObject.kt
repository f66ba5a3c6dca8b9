/*
 * Key-based read access to a JSON object that also carries a ResultStatus. Nested arrays and
 * objects come back nullable while getValue never does, and keyIterator walks the keys when the
 * caller does not know them in advance.
 */
package com.tt.ug.reward.game

interface JsonObject {
    // 基础状态信息
    val status: ResultStatus

    // 判定属性存在
    fun hasKey(key: String): Boolean
    fun getType(key: String): ValueType

    // 基础类型（Boolean、Double、String）简化类型获取
    fun isNullKey(key: String): Boolean
    fun isBooleanKey(key: String): Boolean
    fun getDoubleValue(key: String): Double
    fun getIntValue(key: String): Int
    fun getStringValue(key: String): String

    // 嵌套对象（JsonObject）和数组（JsonArray）获取
    fun getArrayValue(key: String): JsonArray?
    fun getObjectValue(key: String): JsonObject?

    // 展开为原生类型Map
    fun asMap(): Map<String, Any?>

    /**
     * Non-null: a missing key reads as a Null-typed value.
     */
    fun getValue(key: String): JsonValue

    fun keyIterator(): Iterator<String>
}
