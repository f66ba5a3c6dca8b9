/*
 * Pulls error codes, messages and an id out of JSON responses. Each method returns a fallback (-1,
 * an empty string or null) instead of throwing when fields are missing or malformed.
 */
package com.tt.rewards.game

import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * 处理错误码取值问题
 * */
object ResponseUtils {

    fun getIntErrorCode(response: JSONObject): Int {
        try {
            // err_no takes priority over code when both are present.
            if (response.has("err_no")) {
                return response.optInt("err_no")
            }
            // 有的接口使用的是 code 作为字段名
            if (response.has("code")) {
                val code = response.optString("code")
                // Only values like "RC1002" are parsed, giving 1002. A non-numeric tail throws
                // NumberFormatException, which is caught below, so the result is -1.
                if (code.startsWith("RC")) {
                    return Integer.parseInt(code.substringAfter("RC"))
                }
            }
        } catch (e: Throwable) {
            Logger.d("ResponseUtils", "getIntErrorCode", e)
        }
        return -1
    }

    fun getErrorMessage(response: JSONObject): String {
        // message wins over err_tips; if neither is present, the result is an empty string.
        if (response.has("message")) {
            return response.optString("message")
        }
        if (response.has("err_tips")) {
            return response.optString("err_tips")
        }
        return ""
    }

    // 取 rit_conf 中 type 为 5 的第一项的 id
    fun getRitId(obj: JSONObject?): Int? {
        obj?.optJSONArray("rit_conf")
            ?.takeIf { it.length() > 0 }
            ?.let {
                (0 until it.length()).forEach { index ->
                    val ritId = it[index] as? JSONObject
                    if (ritId?.optInt("type") == 5) {
                        // forEach is inline, so this return exits getRitId itself on the first
                        // match.
                        return ritId.optInt("id")
                    }
                }
            }
        // Reached for null input, a missing or empty array, or when no entry has type 5.
        return null
    }

}
