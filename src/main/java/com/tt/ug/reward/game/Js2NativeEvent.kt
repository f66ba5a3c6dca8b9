package com.tt.ug.reward.game

/**
 * Event sent from JS to native.
 */
data class Js2NativeEvent(
    val eventName: String,
    val params: JsonObject?
)
