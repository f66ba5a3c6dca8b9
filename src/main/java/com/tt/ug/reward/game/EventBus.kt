package com.tt.ug.reward.game

import com.tt.rewards.game.ModelUpdate
import com.tt.rewards.game.ModelUpdateDispatcher

/**
 * The SDK's event bus: a posted model update (such as the timer task's next round) goes to the pendants
 * listening on ModelUpdateDispatcher.
 */
object EventBus {
    @JvmStatic
    fun getInstance(): EventBus = this

    fun post(update: ModelUpdate) {
        ModelUpdateDispatcher.getInstance().dispatch(update)
    }
}
