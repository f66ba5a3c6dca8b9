/*
 * Makes an empty params object, whatever JSON the page passes in.
 */
package com.tt.ug.reward.game

/** Params of x.getAppInfo: none. */
class AppInfoParams : GameParams() {
    companion object {
        @JvmStatic
        fun fromParams(params: JsonObject): AppInfoParams = AppInfoParams()
    }
}
