package com.telrevo.game

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.TaskExecutor
import com.tt.ug.reward.game.GetRewardTask
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.LuckyCatManager
import com.tt.ug.reward.game.TaskUpdateService
import org.json.JSONObject

/**
 * A task entrance for the host's layout: the subclass's layout in a FrameLayout. The layout is inflated and
 * bound the first time the view is asked for (getView), after the subclass's own fields are set up.
 */
abstract class BaseEntranceView(context: Context, val taskKey: String? = null) : FrameLayout(context), ITaskEntrance {
    private var bound = false
    private var lastClickTime = -CLICK_INTERVAL

    abstract fun getLayoutId(): Int

    abstract fun bindViews(view: View)

    override fun getView(): View {
        if (!bound) {
            bound = true
            bindViews(LayoutInflater.from(context).inflate(getLayoutId(), this, true))
        }
        return this
    }

    open fun refresh() {
    }

    /** True for a click within CLICK_INTERVAL ms of the one before. */
    fun isClickBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val blocked = now - lastClickTime < CLICK_INTERVAL
        lastClickTime = now
        return blocked
    }

    /** Does the task the schema names (LuckyCatManager.goReward); done runs when it ends either way. */
    fun openSchema(model: SchemaModel, done: () -> Unit) {
        LuckyCatManager.getInstance().goReward(context, model, object : IGoRewardCallback {
            override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {
                done()
            }

            override fun onFail(code: Int, msg: String?) {
                done()
            }
        })
    }

    /** Reports the task done (task/done/taskKey); done runs when the answer is in. */
    fun executeTask(taskKey: String, done: () -> Unit) {
        claim(taskKey, { done() }, { done() })
    }

    /** The task's state from the server, handed to onData on the main thread. */
    fun queryReward(taskKey: String, onData: (JSONObject) -> Unit) {
        TaskUpdateService.queryTask(taskKey) { data, code, msg ->
            if (data != null) onData(data) else Logger.e(TAG, "query $taskKey failed: $code $msg")
        }
    }

    /** Claims the task's reward; onData gets the answer, or after a refusal the task's state. */
    fun claimReward(taskKey: String, onData: (JSONObject) -> Unit) {
        claim(taskKey, onData) { queryReward(taskKey, onData) }
    }

    fun showToast(text: String) {
        LuckyCatConfigManager.getInstance().showToast(context, text)
    }

    private fun claim(taskKey: String, onData: (JSONObject) -> Unit, onFailed: () -> Unit) {
        TaskExecutor.execute(GetRewardTask("/$taskKey", null, object : IGetRewardCallback {
            override fun onSuccess(data: JSONObject) {
                showToast(data.optString("content"))
                onData(data)
            }

            override fun onFailed(code: Int, msg: String?) {
                showToast(msg ?: "")
                onFailed()
            }
        }))
    }

    companion object {
        private const val TAG = "BaseEntranceView"
        private const val CLICK_INTERVAL = 500L
    }
}
