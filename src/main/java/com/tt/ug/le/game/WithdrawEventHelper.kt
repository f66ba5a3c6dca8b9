/*
 * Sends the withdraw flow's app-log events through LuckyCatConfigManager. Each public method names
 * its event and its extra fields, and report builds one JSON of enter_from plus those pairs.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.LuckyCatConfigManager
import org.json.JSONObject

/** The withdraw flow's app-log events, each with where the withdraw started. */
object WithdrawEventHelper {
    fun reportWithdrawStart(enterFrom: WithdrawManager2.RedPacketEnterFrom) = report("withdraw_start", enterFrom)

    fun reportWechatWithdrawStart(enterFrom: WithdrawManager2.RedPacketEnterFrom) = report("wechat_withdraw_start", enterFrom)

    fun reportWithdrawResult(enterFrom: WithdrawManager2.RedPacketEnterFrom, errCode: Int) =
        report("withdraw_result", enterFrom, "error_code" to errCode)

    /**
     * is_success goes out as 1 or 0, not as a boolean.
     */
    fun reportWechatAuthResult(enterFrom: WithdrawManager2.RedPacketEnterFrom, success: Boolean, reason: String) =
        report("wechat_auth_result", enterFrom, "is_success" to (if (success) 1 else 0), "reason" to reason)

    private fun report(event: String, enterFrom: WithdrawManager2.RedPacketEnterFrom, vararg params: Pair<String, Any>) {
        // enter_from is the enum constant's name in lower case, so renaming a constant changes the
        // logged value.
        val json = JSONObject().put("enter_from", enterFrom.name.lowercase())
        params.forEach { json.put(it.first, it.second) }
        LuckyCatConfigManager.getInstance().onAppLogEvent(event, json)
    }
}
