package com.tt.ug.reward.game

import org.json.JSONObject

/** Turns the data object of a reward answer into the caller's result. */
interface ResultParser {
    fun parse(data: JSONObject): Any?
}
