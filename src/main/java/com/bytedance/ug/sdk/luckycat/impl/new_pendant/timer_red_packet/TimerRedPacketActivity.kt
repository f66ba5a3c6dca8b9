/*
 * Shows the amount and bubble text that a() puts on the intent; open passes the amount and viewing
 * duration on to the result screen as JSON and closes this dialog, so it does not stay under the
 * result.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.byted.rewards.R
import com.tt.rewards.game.ShortPlayPendantModel
import com.tt.ug.le.game.BaseActivity
import org.json.JSONObject

/**
 * These keys name both the intent extras and the JSON fields sent to the result screen.
 */
private const val KEY_AMOUNT = "amount"
private const val KEY_DURATION = "video_viewing_duration"
private const val KEY_BUBBLE = "bubble_text"

/**
 * The timer red packet, shown when a timer pendant's round has run out: its amount and an open button, which
 * goes on to the result screen (where the server grants it); close drops it.
 */
class TimerRedPacketActivity : BaseActivity() {

    companion object a {
        fun a(context: Context, model: ShortPlayPendantModel) {
            // NEW_TASK lets a context that is not an activity start it; a null bubble text stays
            // null.
            context.startActivity(Intent(context, TimerRedPacketActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(KEY_AMOUNT, model.amount)
                .putExtra(KEY_DURATION, model.videoViewingDuration)
                .putExtra(KEY_BUBBLE, model.bubbleText?.toString()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pangrowth_luckycat_timer_red_packet_dialog)
        // Only the open and close buttons end the dialog.
        setFinishOnTouchOutside(false)
        val amount = intent.getIntExtra(KEY_AMOUNT, 0)
        findViewById<TextView>(R.id.timer_red_packet_title)!!.text = intent.getStringExtra(KEY_BUBBLE)
        // The amount is in hundredths, 0 when missing: 150 shows as "1.5".
        findViewById<TextView>(R.id.timer_red_packet_amount)!!.text = (amount / 100.0f).toString()
        findViewById<View>(R.id.timer_red_packet_open)!!.setOnClickListener {
            TimerRedPacketResultActivity.startActivity(this, JSONObject().put(KEY_AMOUNT, amount)
                .put(KEY_DURATION, intent.getIntExtra(KEY_DURATION, 0)))
            finish()
        }
        findViewById<View>(R.id.timer_red_packet_close)!!.setOnClickListener { finish() }
    }
}
