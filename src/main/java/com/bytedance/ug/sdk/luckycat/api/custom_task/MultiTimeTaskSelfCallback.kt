/*
 * Continues a multi-time task update once the task's current progress is known. If the task is
 * already done, it skips the server update and goes straight to
 * CustomTaskManager.handleAutoGetReward. Otherwise it calls TaskUpdateService.updateMultiTimeTask
 * with the configured progress value. It then logs completions and a timed step report, and runs
 * the same auto-reward step. Either way the caller's IUpdateMultiTimeTaskCallback receives the
 * updated model with its AutoRewardResult, or the error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.content.Context
import android.os.SystemClock
import android.widget.Toast

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.TaskUpdateService

/**
 * progressValue and taskExtra are passed unchanged to updateMultiTimeTask; showToast only gates
 * the reminder toast.
 */
internal class MultiTimeTaskSelfCallback(
        private val showToast: Boolean,
        callback: IUpdateMultiTimeTaskCallback,
        private val taskKey: String,
        private val progressValue: Int,
        private val taskExtra: TaskExtra
) : IMultiTimeTaskCallback {
    private val callback: IUpdateMultiTimeTaskCallback

    init {
        this.callback = ZeusTransformUtils.wrapperContextForParams(callback, IUpdateMultiTimeTaskCallback::class.java, "com.byted.rewards") as IUpdateMultiTimeTaskCallback
    }

    override fun onSuccess(taskProgressOld: TaskProgress) {
        // A done task sends no update request, so no completion or step report is logged on this
        // path.
        if (taskProgressOld.isTaskDone) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(ZeusTransformUtils.preCheckCast(taskProgressOld, CustomTaskModel::class.java, "com.byted.rewards") as CustomTaskModel, ZeusTransformUtils.preCheckCast(object : CustomTaskManager.IAutoRewardCallback {
                override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                    // The toast needs all three conditions: auto-reward code -1, at least one
                    // unreceived reward left, and showToast set. callback.onSuccess runs whether
                    // or not it is shown.
                    if (autoRewardResult.code == -1 && taskProgressOld.rewardUnreceivedCount > 0 && showToast) {
                        val configManager = LuckyCatConfigManager.getInstance()
                        Toast.makeText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configManager.context, "com.byted.rewards"), Context::class.java, "com.byted.rewards") as Context, ZeusTransformUtils.preCheckCast("已完成，请到任务首页领取金币", CharSequence::class.java, "com.byted.rewards") as CharSequence, Toast.LENGTH_SHORT).show()
                    }
                    // The caller gets the model returned by the auto-reward step, not
                    // taskProgressOld.
                    callback.onSuccess(ZeusTransformUtils.preCheckCast(updatedTaskModel, TaskProgress::class.java, "com.byted.rewards") as TaskProgress, autoRewardResult)
                }
            }, CustomTaskManager.IAutoRewardCallback::class.java, "com.byted.rewards") as CustomTaskManager.IAutoRewardCallback)
        } else {
            // Taken before the request, so the durations in both step reports cover the time from
            // sending the update until its callback runs.
            val time = SystemClock.elapsedRealtime()

            TaskUpdateService.INSTANCE.updateMultiTimeTask(
                    taskKey, progressValue, ZeusTransformUtils.preCheckCast(object : IMultiTimeTaskCallback {
                override fun onSuccess(taskProgress: TaskProgress) {
                    // New completions are the growth in unreceived rewards. For example, old 1 and
                    // new 3 give 2, so logTaskComplete runs twice; a zero or negative difference
                    // logs nothing.
                    var complete = taskProgress.rewardUnreceivedCount - taskProgressOld.rewardUnreceivedCount
                    if (complete > 0) {
                        // one completion report per newly unreceived reward
                        for (i in 0 until complete) {
                            CustomTaskManager.logTaskComplete(taskKey)
                        }
                    }
                    // errCode 0 and a null message mark this report as a success.
                    CustomTaskManager.logUpdateStepReportMultiTime(taskKey, 0, taskProgress, null, SystemClock.elapsedRealtime() - time)
                    CustomTaskManager.handleAutoGetReward(ZeusTransformUtils.preCheckCast(taskProgress, CustomTaskModel::class.java, "com.byted.rewards") as CustomTaskModel, ZeusTransformUtils.preCheckCast(object : CustomTaskManager.IAutoRewardCallback {
                        override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                            // Unlike the already-done branch, this check reads the unreceived
                            // count from the freshly returned progress.
                            if (autoRewardResult.code == -1 && taskProgress.rewardUnreceivedCount > 0 && showToast) {
                                val configManager = LuckyCatConfigManager.getInstance()
                                Toast.makeText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configManager.context, "com.byted.rewards"), Context::class.java, "com.byted.rewards") as Context, ZeusTransformUtils.preCheckCast("已完成，请到任务首页领取金币", CharSequence::class.java, "com.byted.rewards") as CharSequence, Toast.LENGTH_SHORT).show()
                            }
                            callback.onSuccess(ZeusTransformUtils.preCheckCast(updatedTaskModel, TaskProgress::class.java, "com.byted.rewards") as TaskProgress, autoRewardResult)
                        }
                    }, CustomTaskManager.IAutoRewardCallback::class.java, "com.byted.rewards") as CustomTaskManager.IAutoRewardCallback)
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    // The caller is told of the failure before the failed step report is logged;
                    // no auto-reward attempt is made.
                    callback.onFailed(errCode, errMsg)
                    CustomTaskManager.logUpdateStepReportMultiTime(taskKey, errCode, null, errMsg, SystemClock.elapsedRealtime() - time)
                }
            }, IMultiTimeTaskCallback::class.java, "com.byted.rewards") as IMultiTimeTaskCallback
            , taskExtra)
        }
    }

    /**
     * A failure of this callback itself is forwarded unchanged, with no step report.
     */
    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }
}
