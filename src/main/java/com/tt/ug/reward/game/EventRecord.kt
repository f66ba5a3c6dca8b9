package com.tt.ug.reward.game

/** An event published through x.publishEvent: its name, the page's timestamp and its params. */
data class EventRecord(val eventName: String, val timestamp: Long, val params: JsonObject?)
