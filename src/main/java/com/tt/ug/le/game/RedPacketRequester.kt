package com.tt.ug.le.game

import com.telrevo.game.RedPacketDoneApi
import com.telrevo.game.RewardCallback3
import com.telrevo.game.RewardResult

/** Opens the red packet: the server grants its reward once (RedPacketDoneApi's claim). */
object RedPacketRequester {
    fun requestOpen(urlParams: MutableMap<String, String>, callback: RewardCallback3<RewardResult>) {
        RedPacketDoneApi.fetchReward(urlParams, callback)
    }
}
