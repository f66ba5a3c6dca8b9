package com.tt.ug.reward.game

/** One setting the host answers x.getSettings with (IHostContextDepend.getSettings). */
class SettingItem(val key: String, private val value: Any?) {
    fun getValue(): Any? = value
}
