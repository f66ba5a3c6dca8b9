/*
 * Holds the one bridge argument eventName and builds it from a JsonObject, returning null when the
 * value is absent, not a string, or empty.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

/** 参数：{ eventName } */
class EventNameParams : GameParams() {

    /**
     * Because this is lateinit, calling getEventName on an instance never given to setEventName
     * throws UninitializedPropertyAccessException; fromParams always sets it.
     */
    private lateinit var eventName: String

    fun getEventName(): String = eventName

    fun setEventName(eventName: String) {
        this.eventName = eventName
    }

    override fun getFieldNames(): List<String> = listOf("eventName")

    companion object {
        /** 从参数中构建，eventName 为空视为非法参数 */
        @JvmStatic
        fun fromParams(params: JsonObject): EventNameParams? {
            val wrappedParams = ZeusTransformUtils.wrapperContextForParams(params, JsonObject::class.java, "com.byted.rewards") as JsonObject
            val eventName = wrappedParams.optString("eventName")
            if (eventName.isEmpty()) return null
            val result = EventNameParams()
            result.setEventName(eventName)
            return result
        }
    }
}
