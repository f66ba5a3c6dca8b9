/*
 * Drives a treasure-chest task entrance whose label shows one of three states: a countdown, a
 * ready text or a done-for-today text. bindViews finds the views, queries the reward state and
 * wires the click; refresh queries again unless a countdown is running. Answers to both the query
 * and the claim go through applyRewardData, which compares the server's cur_time and next_time, in
 * seconds, to pick the state and may start a ChestCountDownTimer. The counting flag, set on ticks
 * and cleared on finish, and the requesting flag, set while a claim is in flight, keep clicks and
 * refreshes from overlapping.
 */
package com.telrevo.game

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import com.tt.ug.reward.game.EventTracker

/**
 * 开宝箱任务入口
 */
class TreasureChestEntranceView(context: Context) : BaseEntranceView(context) {

    //容器
    private lateinit var containerView: View

    //文本
    private lateinit var taskEntranceTv: TextView

    //入口图标
    private lateinit var taskEntranceIv: ImageView

    //是否正在倒计时
    private var counting = false

    //是否正在请求数据
    private var requesting = false

    //当前倒计时
    private var chestTimer: CountDownTimer? = null

    /**
     * Resolved once on first use; the click handler compares the label against it to tell the done
     * state apart.
     */
    private val taskDoneText: String by lazy {
        context.getString(ZeusTransformUtils.mapRes(R.string.task_treasure_chest_done,"string","task_treasure_chest_done"))
    }

    override fun getLayoutId() = ZeusTransformUtils.mapRes(R.layout.luckcat_open_treasure_chest_entrance,"layout","luckcat_open_treasure_chest_entrance")

    override fun bindViews(view: View) {
        containerView = findViewById(ZeusTransformUtils.mapRes(R.id.container, "id", "container"))!!
        taskEntranceTv = findViewById(ZeusTransformUtils.mapRes(R.id.tv_task_entrance, "id", "tv_task_entrance"))!!
        taskEntranceIv = findViewById(ZeusTransformUtils.mapRes(R.id.iv_task_entrance, "id", "iv_task_entrance"))!!
        queryReward("treasure") {applyRewardData(it)}
        containerView.setOnClickListener {
            // Clicks during a countdown are dropped without feedback.
            if (counting) return@setOnClickListener
            if (requesting) {
                // While a claim is pending, the toast depends on the label: the done text gets the
                // come-back-tomorrow message, and anything else gets the waiting message.
                if (taskEntranceTv.text == taskDoneText) {
                    showToast(context.getString(ZeusTransformUtils.mapRes(R.string.task_treasure_chest_toast_waiting_tomorrow,"string","task_treasure_chest_toast_waiting_tomorrow")))
                } else {
                    showToast(context.getString(ZeusTransformUtils.mapRes(R.string.task_treasure_chest_toast_waiting_count,"string","task_treasure_chest_toast_waiting_count")))
                }
                return@setOnClickListener
            }
            // Set before the claim, so a second click before the answer gets a toast instead of a
            // second claim.
            requesting = true
            claimReward("treasure") {applyRewardData(it); requesting = false }
            EventTracker.track("do_task_click", "task_name" to "treasure")//埋点
        }
    }

    override fun refresh() {
        //如果正在倒计时不能刷新展示内容
        if (counting) return
        queryReward("treasure"){applyRewardData(it)}
    }

    //-------------------------------private--------------------------------
    private fun applyRewardData(reward: JSONObject) {
        try {
            // getLong throws if a key is missing or not numeric; the catch below logs it and
            // leaves the label as it was.
            val curTimestamp = reward.getLong("cur_time")
            val nextTimestamp = reward.getLong("next_time")
            //区分倒计时和任务完成状态
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            // Locale.CHINA only affects formatting symbols, not the time zone. Both timestamps are
            // turned into day strings in the device's default zone, so a next_time past local
            // midnight counts as done.
            if (sdf.format(curTimestamp * 1000) != sdf.format(nextTimestamp * 1000)) {
                //时间戳不是同一天：任务完成
                showText(taskDoneText)
                return
            }
            // Example: cur_time 1000 and next_time 1125 give 125 seconds, so the timer runs 125000
            // ms and ticks every 1000 ms.
            val secondsLeft = nextTimestamp - curTimestamp
            // A gap of 1 second or less, including a negative one, shows the ready label instead
            // of a countdown.
            if (secondsLeft>1) {
                //后端下发的时间戳不是标准的毫秒所以需要*1000
                // A new count replaces the running one; an answer without a count leaves it running.
                chestTimer?.cancel()
                chestTimer = ChestCountDownTimer(secondsLeft * 1000, 1000).also { it.start() }
            } else {
                showText(context.getString(ZeusTransformUtils.mapRes(R.string.task_treasure_chest,"string","task_treasure_chest")))
            }
        }catch (e:Exception){
            Logger.e("An exception occurred on process reward data.")
        }
    }

    private fun showText(text: String) {
        taskEntranceTv.text = text
    }

    //----------------------------Timer-----------------------------
    private inner class ChestCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            counting = true
            val sb = java.lang.StringBuilder()
            // Example: 3725000 ms gives 3725 s, so h = 1, m = 2, s = 5, and the label reads
            // "01:02:05"; only values under 10 are padded, so 100 hours prints three digits.
            val second = millisUntilFinished / 1000
            val h = second / 3600
            val m = second % 3600 / 60
            val s = second % 3600 % 60
            if (h < 10) sb.append("0")
            sb.append(h)
            sb.append(":")
            if (m < 10) sb.append("0")
            sb.append(m)
            sb.append(":")
            if (s < 10) sb.append("0")
            sb.append(s)
            showText(sb.toString())
        }

        override fun onFinish() {
            // Clearing counting lets refresh and clicks work again. Cancelling a timer skips
            // onFinish, but a replacement timer takes over the label.
            counting = false
            showText(context.getString(ZeusTransformUtils.mapRes(R.string.task_treasure_chest,"string","task_treasure_chest")))
        }
    }
}
