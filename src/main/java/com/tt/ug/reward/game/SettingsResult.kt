/*
 * Holds the setting values until toMap wraps them under the settings key; before setSettings runs,
 * toMap gives an empty settings map.
 */
package com.tt.ug.reward.game

/** Result of x.getSettings: {settings: {key: value}}. */
class SettingsResult : DefaultListBase() {
    private var settings: Map<String, Any?> = emptyMap()

    fun setSettings(settings: Map<String, Any?>) {
        this.settings = settings
    }

    companion object {
        @JvmStatic
        fun toMap(result: SettingsResult): Map<String, Any>? = mapOf("settings" to result.settings)
    }
}
