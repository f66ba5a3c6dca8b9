package com.tt.ug.reward.game

/** Marks the SDK started once its init steps ran (GameState.initialized). */
object RewardStartup {
    fun start() {
        GameState.initialized = true
    }
}
