package com.tt.ug.le.game

import com.tt.ug.reward.game.GameParams
import com.tt.ug.reward.game.optInt

/** Params of x.vibrate: {duration} in ms, 300 when absent. */
class VibrateParams(val duration: Long) : GameParams() {
    override fun getFieldNames(): List<String> = listOf("duration")

    companion object {
        fun from(params: BridgeParams): VibrateParams = VibrateParams(params.optInt("duration", 300).toLong())
    }
}
