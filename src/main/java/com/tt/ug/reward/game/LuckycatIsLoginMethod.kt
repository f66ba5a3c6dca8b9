/*
 * Reports to the caller whether the user is logged in, as read from LuckyCatConfigManager.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException

class LuckycatIsLoginMethod : BaseBridgeMethod() {

    override fun handle(json: BridgeParams, callback: GameModule.ResultCallback, type: PlatformType) {
        Logger.d(
            "js-bridge",
            "${getName()} called with params $json"
        )
        val data = LinkedHashMap<String, Any>()
        try {
            // The login state is sent as the integer 1 or 0, not as a boolean.
            data.put("is_login", if (LuckyCatConfigManager.getInstance().isLogin) 1 else 0)
            sendResult(callback, data, "success")
        } catch (e: JSONException) {
            // A missing exception message becomes an empty string, so the failure reply always
            // carries a message.
            sendFailure(callback, 0,e.message.orEmpty())
        }
    }

    override fun getName(): String {
        return "luckycatIsLogin"
    }
}
