package com.tt.rewards.game

import com.tt.ug.reward.game.SettingsManager

/** The float pendant's switch: the server settings' is_gold_pendant. */
object PendantSettings {
    fun isFloatViewEnabled(): Boolean = SettingsManager.isGoldPendant()
}
