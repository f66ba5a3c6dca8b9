/*
 * Index-based read access to a JSON array, with a typed getter per position. getType or isNullAt
 * let a caller check a slot before reading it, and asList unwraps everything into plain values.
 */
package com.tt.ug.reward.game

interface JsonArray {

    fun size(): Int

    // 基础类型（Boolean、Double、String）简化类型获取
    fun isNullAt(index: Int): Boolean
    fun isBooleanAt(index: Int): Boolean
    fun getDoubleAt(index: Int): Double
    fun getIntAt(index: Int): Int
    fun getStringAt(index: Int): String

    // 嵌套对象（JsonObject）和数组（JsonArray）获取
    fun getArrayAt(index: Int): JsonArray
    fun getObjectAt(index: Int): JsonObject

    // 展开为原生类型集合
    fun asList(): List<Any?>

    fun getType(index: Int): ValueType

    fun getValueAt(index: Int): JsonValue?
}
