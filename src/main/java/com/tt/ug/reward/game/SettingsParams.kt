/*
 * Maps each element of the settings array, in order, to an Item whose name is the element's key
 * and typeName its type.
 */
package com.tt.ug.reward.game

/** Params of x.getSettings: {settings: [{key, type}]}; null without the settings array. */
class SettingsParams(val items: List<Item>) : GameParams() {
    class Item(val name: String, val typeName: String)

    override fun getFieldNames(): List<String> = listOf("settings")

    companion object {
        @JvmStatic
        fun fromParams(params: JsonObject): SettingsParams? {
            // An empty array yields a params object with no items rather than null.
            val array = params.optArray("settings") ?: return null
            return SettingsParams((0 until array.size()).map { array.getObjectAt(it) }
                .map { Item(it.getStringValue("key"), it.getStringValue("type")) })
        }
    }
}
