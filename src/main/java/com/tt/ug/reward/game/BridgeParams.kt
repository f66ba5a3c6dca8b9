/*
 * Typed, defaulting accessors over the page's JsonObject, plus recursive conversion of JsonObject
 * and JsonArray into plain Kotlin maps and lists. Each opt function first passes the receiver
 * through ZeusTransformUtils.wrapperContextForParams and reads only from the returned object.
 * Every accessor checks in the same order: is the key present, then does its ValueType match
 * exactly, and if either fails it returns the caller's default. toObjectMap and toObjectList call
 * each other for nested values, so a tree of any depth becomes nested Map/List values holding
 * String, Int, Double and Boolean leaves.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

/** The params a bridge method gets: the page's JSON object. */
typealias BridgeParams = JsonObject

/** 读取 String 类型的值，缺失或类型不符时返回默认值 */
fun JsonObject.optString(name: String, defaultValue: String = ""): String {
    val params = ZeusTransformUtils.wrapperContextForParams(this, JsonObject::class.java, "com.byted.rewards") as JsonObject
    // A missing key and a key holding a non-String value both return defaultValue, so callers
    // cannot tell an absent key from a mistyped one.
    if (!params.hasKey(name)) return defaultValue
    val value = params.getValue(name)
    return if (value.getType() == ValueType.String) value.asString() else defaultValue
}

fun JsonObject.optBoolean(name: String, default: Boolean = false): Boolean {
    val params = ZeusTransformUtils.wrapperContextForParams(this, JsonObject::class.java, "com.byted.rewards") as JsonObject
    if (!params.hasKey(name)) return default
    val value = params.getValue(name)
    return if (value.getType() == ValueType.Boolean) value.isBoolean() else default
}

fun JsonObject.optInt(name: String, default: Int = 0): Int {
    val params = ZeusTransformUtils.wrapperContextForParams(this, JsonObject::class.java, "com.byted.rewards") as JsonObject
    if (!params.hasKey(name)) return default
    val value = params.getValue(name)
    // The match is exact on ValueType.Int, so a value reported as Number or String, such as a
    // quoted "5", yields default.
    return if (value.getType() == ValueType.Int) value.asInt() else default
}

fun JsonObject.optDouble(name: String, default: Double = 0.0): Double {
    val params = ZeusTransformUtils.wrapperContextForParams(this, JsonObject::class.java, "com.byted.rewards") as JsonObject
    if (!params.hasKey(name)) return default
    val value = params.getValue(name)
    // Only ValueType.Number is accepted, so a value the object reports as ValueType.Int returns
    // default (0.0) instead of being widened to a double.
    return if (value.getType() == ValueType.Number) value.asDouble() else default
}

/** 读取 Map 类型的值，缺失或类型不符时返回默认值 */
fun JsonObject.optMap(name: String, default: JsonObject? = null): JsonObject? {
    val params = ZeusTransformUtils.wrapperContextForParams(this, JsonObject::class.java, "com.byted.rewards") as JsonObject
    // The default also goes through the wrapper, and that wrapped form is what both fallback paths
    // return.
    val fallback = ZeusTransformUtils.wrapperContextForParams(default, JsonObject::class.java, "com.byted.rewards") as JsonObject?
    if (!params.hasKey(name)) return fallback
    val value = params.getValue(name)
    return if (value.getType() == ValueType.Map) value.asObject() else fallback
}

/** 读取 Array 类型的值，缺失或类型不符时返回默认值 */
fun JsonObject.optArray(name: String, default: JsonArray? = null): JsonArray? {
    val params = ZeusTransformUtils.wrapperContextForParams(this, JsonObject::class.java, "com.byted.rewards") as JsonObject
    val fallback = ZeusTransformUtils.wrapperContextForParams(default, JsonArray::class.java, "com.byted.rewards") as JsonArray?
    if (!params.hasKey(name)) return fallback
    val value = params.getValue(name)
    return if (value.getType() == ValueType.Array) value.asArray() else fallback
}

/** 将数组转为 List，嵌套的 Map/Array 递归转换 */
fun JsonArray.toObjectList(): List<Any?> {
    val array = ZeusTransformUtils.wrapperContextForParams(this, JsonArray::class.java, "com.byted.rewards") as JsonArray
    val list = mutableListOf<Any?>()
    for (i in 0 until array.size()) {
        // Entries whose type matches none of the six cases are skipped, so the list can be shorter
        // than the array and later items shift down: ["a", x, 2], where x matches no case, gives
        // ["a", 2].
        when (array.getType(i)) {
            ValueType.String -> list.add(array.getStringAt(i))
            ValueType.Int -> list.add(array.getIntAt(i))
            ValueType.Number -> list.add(array.getDoubleAt(i))
            ValueType.Boolean -> list.add(array.isBooleanAt(i))
            ValueType.Map -> {
                val item = array.getObjectAt(i)
                // A null nested object is dropped rather than stored as a null element.
                if (item != null) list.add(item.toObjectMap())
            }
            ValueType.Array -> {
                val item = array.getArrayAt(i)
                if (item != null) list.add(item.toObjectList())
            }
            else -> {}
        }
    }
    return list
}

/** 将对象转为 Map，嵌套的 Map/Array 递归转换 */
fun JsonObject.toObjectMap(): Map<String, Any?> {
    val params = ZeusTransformUtils.wrapperContextForParams(this, JsonObject::class.java, "com.byted.rewards") as JsonObject
    val map = mutableMapOf<String, Any?>()
    // mutableMapOf keeps insertion order, so the result follows the order in which keyIterator
    // yields keys.
    val keys = params.keyIterator()
    while (keys.hasNext()) {
        val key = keys.next()
        when (params.getType(key)) {
            ValueType.String -> map[key] = params.getStringValue(key)
            ValueType.Int -> map[key] = params.getIntValue(key)
            ValueType.Number -> map[key] = params.getDoubleValue(key)
            ValueType.Boolean -> map[key] = params.isBooleanKey(key)
            ValueType.Map -> {
                val item = params.getObjectValue(key)
                // A null nested value leaves the key out of the map entirely.
                if (item != null) map[key] = item.toObjectMap()
            }
            ValueType.Array -> {
                val item = params.getArrayValue(key)
                if (item != null) map[key] = item.toObjectList()
            }
            else -> {}
        }
    }
    return map
}
