/*
 * Converts an org.json JSONObject into JsonObject; supports reports which platforms are handled.
 */
package com.tt.ug.reward.game

import org.json.JSONObject

interface JsonParser {
    fun supports(hostType: PlatformType): Boolean
    fun parse(jsonObject: JSONObject): JsonObject
}
