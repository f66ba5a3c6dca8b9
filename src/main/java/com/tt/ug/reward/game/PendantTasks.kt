package com.tt.ug.reward.game

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
import com.tt.ug.le.game.TaskExecutor
import org.json.JSONObject

/** The typed pendants' task: a click does the pendant's task on the server; a refusal shows as a toast. */
internal object PendantTasks {
    fun claimOnClick(view: View, taskKey: String, onDone: (JSONObject) -> Unit) {
        view.setOnClickListener {
            TaskExecutor.execute(GetRewardTask("/$taskKey", null, object : IGetRewardCallback {
                override fun onSuccess(data: JSONObject) {
                    onDone(data)
                }

                override fun onFailed(errCode: Int, errMsg: String?) {
                    LuckyCatConfigManager.getInstance().showToast(view.context, errMsg)
                }
            }))
        }
    }

    /** A labelled patch in the pendant's colour; once its task is done it shows the reward and calls onDone. */
    fun setUp(view: TextView, label: Int, color: Int, taskKey: String, onDone: () -> Unit) {
        view.gravity = Gravity.CENTER
        view.setText(label)
        view.setBackgroundColor(view.context.getColor(color))
        view.setTextColor(view.context.getColor(R.color.pangrowth_pendant_text))
        claimOnClick(view, taskKey) { data ->
            view.text = data.optString("content")
            onDone()
        }
    }
}
