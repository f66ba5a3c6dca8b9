/*
 * Reads a RedPacketResult from the intent and shows either the added reward or why opening failed.
 * Each way out that is shown here reports one EndStatus to RedManager: a missing result and a
 * failed launch report STATUS_UNKNOWN, the close button reports success or failure by the result's
 * code. Back is swallowed, so the close button is the only way the user leaves.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.tt.ug.le.game.AmountFormatter
import com.tt.ug.le.game.BaseActivity
import com.tt.ug.le.game.RedPacketResult

/**
 * The red packet's result when it is not withdrawn at once: the reward that was added, or why opening
 * failed. Closing it ends the red packet flow.
 */
class RedPacketDoneDialogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pangrowth_luckycat_dialog_red_packet_done)
        setFinishOnTouchOutside(false)

        // A missing extra, or one of another type, becomes null and ends the flow as
        // STATUS_UNKNOWN without showing anything.
        val result = intent?.getSerializableExtra(EXTRA_RESULT) as? RedPacketResult
        if (result == null) {
            finish()
            RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            return
        }
        val title = findViewById<TextView>(R.id.pangrowth_dialog_done_title)
        val amount = findViewById<TextView>(R.id.pangrowth_dialog_done_amount)
        // Code 0 means the reward was added; any other code is a failure.
        if (result.code == 0) {
            title.setText(R.string.pangrowth_redpacket_done_title)
            // Any reward type other than "rmb" gets the gold unit.
            val unit = getString(if (result.rewardType == "rmb") R.string.pangrowth_redpacket_unit_rmb else R.string.pangrowth_redpacket_unit_gold)
            // Only rmb goes through AmountFormatter; gold shows its raw number, so 300 reads
            // "+300" followed by the gold unit.
            amount.text = "+" + (if (result.rewardType == "rmb") AmountFormatter.format(result.amount) else result.amount.toString()) + unit
        } else {
            title.setText(R.string.pangrowth_redpacket_fail_title)
            // An empty server message falls back to the generic fail hint.
            amount.text = result.msg.ifEmpty { getString(R.string.pangrowth_redpacket_fail_hint) }
        }
        findViewById<Button>(R.id.pangrowth_dialog_done_close).setOnClickListener {
            finish()
            RedManager.onEnd(if (result.code == 0) EndStatus.STATUS_SUCCESS else EndStatus.STATUS_FAIL)
        }
    }

    override fun onBackPressed() {
        // closes only through its button, which ends the flow
    }

    companion object {
        private const val EXTRA_RESULT = "result"

        fun startActivity(context: Context, result: RedPacketResult) {
            try {
                val intent = Intent(context, RedPacketDoneDialogActivity::class.java)
                intent.putExtra(EXTRA_RESULT, result)
                // NEW_TASK lets a context that is not an activity start it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Throwable) {
                // If the launch throws, the host still hears onEnd, as STATUS_UNKNOWN.
                RedManager.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }
}
