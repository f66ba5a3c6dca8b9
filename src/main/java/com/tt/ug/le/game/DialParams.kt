/*
 * Reads the phone number for x.dial from the page's params. from returns null when the value read
 * is empty, and BaseDialMethod answers that null with -3.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.GameParams
import com.tt.ug.reward.game.JsonObject
import com.tt.ug.reward.game.optString

/** Params of x.dial: {phoneNumber}. */
class DialParams(val phoneNumber: String) : GameParams() {
    override fun getFieldNames(): List<String> = listOf("phoneNumber")

    companion object {
        fun from(params: JsonObject): DialParams? = params.optString("phoneNumber").takeIf { it.isNotEmpty() }?.let { DialParams(it) }
    }
}
