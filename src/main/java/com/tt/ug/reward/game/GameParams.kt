package com.tt.ug.reward.game

/**
 * Base of a bridge method's typed params (GameModule.paramClass): the field names it reads from the page's
 * params, and the readers its parsers use.
 */
open class GameParams {
    open fun getFieldNames(): List<String> = emptyList()

    companion object {
        @JvmStatic
        fun optString(source: JsonObject, name: String): String = source.optString(name)

        @JvmStatic
        fun optMap(source: JsonObject, name: String): JsonObject? = source.optMap(name)
    }
}
