/*
 * Passes the type and data of a generic web call to CommonManager.onCommonCall and replies
 * success; the data object is the only required input.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import org.json.JSONException

class CommonCallHandler : BaseBridgeMethod() {
    override fun handle(
        params: JsonObject,
        callback: GameModule.ResultCallback,
        type: PlatformType
    ) {
        val data = params.getObjectValue("data")?.let { JsonObjectConverter.toJsonObject(it) }
        // Fails with code 2 and the error_code/error_msg pair when data is absent or the converter
        // returns null.
        if (data == null) {
            val msg = "data empty"
            val result = mutableMapOf<String, Any>()
            try {
                result["error_code"] = 90031
                result["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            sendFailure(callback, 2, msg, result)
        } else {
            val type = params.getStringValue("type")
            // An empty type skips the forward but still replies success.
            if (type.isNotEmpty()) {
                CommonManager.onCommonCall(type, data)
            }
            sendResult(callback, mutableMapOf(), "success")
        }
    }

    override fun getName() = "luckycatCommonCall"
}
