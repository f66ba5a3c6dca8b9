/*
 * Collects app and SDK identifiers from LuckyCatConfigManager and LuckyCatSDK and returns them in
 * one map to the luckycatGetDebugInfos caller. handle reads the values and passes them to
 * sendDebugInfo with a success flag of 1. sendDebugInfo builds the map and picks between
 * sendResult and sendFailure.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException

class LuckycatGetDebugInfosMethod : BaseBridgeMethod() {

    override fun handle(json: BridgeParams, callback: GameModule.ResultCallback, type: PlatformType) {
        // The value sent under the "uid" key is the app id turned into a string.
        val uid = LuckyCatConfigManager.getInstance().appId.toString()
        val did = LuckyCatConfigManager.getInstance().did
        val oaid = LuckyCatConfigManager.getInstance().oaid
        val version = LuckyCatSDK.VERSION_NAME
        val debug = LuckyCatConfigManager.getInstance().isDebug
        val pluginVersion = LuckyCatSDK.getPluginVersionName()
        // The only call passes 1 as the success flag, so the result always goes through
        // sendResult.
        sendDebugInfo(
            this,
            callback,
            1,
            uid,
            did,
            oaid,
            version,
            pluginVersion,
            debug
        )
    }

    /**
     * Any flag other than 1 is used as the failure code, and that reply carries an empty map
     * instead of the collected data.
     */
    private fun sendDebugInfo(
        method: BaseBridgeMethod, callback: GameModule.ResultCallback,
        success: Int, appId: String = "", did: String = "", oaid: String = "",
        luckyCatVersion: String = "", luckyCatPluginVersion: String = "", debug: Boolean) {

        val data = LinkedHashMap<String, Any>()
        try {
            data.put("uid", appId)
            data.put("did", did)
            data.put("oaid", oaid)
            data.put("luckycat_version", luckyCatVersion)
            // debug stays a Boolean in the map, while every other entry is a String.
            data.put("debug", debug)
            data.put("luckycat_plugin_version", luckyCatPluginVersion)
        } catch (e: JSONException) {
            Logger.e(e.toString())
        }
        if (success == 1) {
            method.sendResult(callback, data,"success")
        } else {
            method.sendFailure(callback, success,"failed",LinkedHashMap<String, Any>())
        }
    }

    override fun getName(): String {
        return "luckycatGetDebugInfos"
    }
}
