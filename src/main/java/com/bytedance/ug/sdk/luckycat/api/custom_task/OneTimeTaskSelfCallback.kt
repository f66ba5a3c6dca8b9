/*
 * Continues a one-time task update once the task's current status is known. Any status code other
 * than 0 is treated as already done: it skips the update and hands the old status to
 * CustomTaskManager.handleAutoGetReward. Status 0 computes a capped new progress and sends it
 * through TaskUpdateService.updateOneTimeTask. Completion and a timed step report are logged, and
 * then the same auto-reward step runs. The caller's IUpdateOneTimeTaskCallback always ends with
 * either the updated status and its AutoRewardResult, or the error.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.content.Context
import android.os.SystemClock
import android.widget.Toast

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.TaskUpdateService

import kotlin.ranges.coerceAtMost

/**
 * step is added to the current progress; showToast only gates the reminder toast.
 */
internal class OneTimeTaskSelfCallback(
        private val showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        private val step: Int,
        private val taskKey: String,
        private val taskExtra: TaskExtra
) : IOneTimeTaskCallback {

    private val callback: IUpdateOneTimeTaskCallback

    init {
        this.callback = ZeusTransformUtils.wrapperContextForParams(callback, IUpdateOneTimeTaskCallback::class.java, "com.byted.rewards") as IUpdateOneTimeTaskCallback
    }

    override fun onSuccess(taskStatusOld: TaskStatus) {
        // Only status 0 leads to an update request; every other code, including 1 and 2, takes the
        // auto-reward-only path.
        if (taskStatusOld.statusCode != 0) {
            Logger.d("CustomTaskManager", "already done")
            CustomTaskManager.handleAutoGetReward(ZeusTransformUtils.preCheckCast(taskStatusOld, CustomTaskModel::class.java, "com.byted.rewards") as CustomTaskModel, ZeusTransformUtils.preCheckCast(object : CustomTaskManager.IAutoRewardCallback {
                override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                    // Here the toast needs status exactly 1, auto-reward code -1 and showToast.
                    // The caller is notified regardless.
                    if (autoRewardResult.code == -1 && taskStatusOld.statusCode == 1 && showToast) {
                        val configManager = LuckyCatConfigManager.getInstance()
                        Toast.makeText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configManager.context, "com.byted.rewards"), Context::class.java, "com.byted.rewards") as Context, ZeusTransformUtils.preCheckCast("已完成，请到任务首页领取金币", CharSequence::class.java, "com.byted.rewards") as CharSequence, Toast.LENGTH_SHORT).show()
                    }
                    callback.onSuccess(ZeusTransformUtils.preCheckCast(updatedTaskModel, TaskStatus::class.java, "com.byted.rewards") as TaskStatus, autoRewardResult)
                }
            }, CustomTaskManager.IAutoRewardCallback::class.java, "com.byted.rewards") as CustomTaskManager.IAutoRewardCallback)
        } else {
            // The value is capped at the target. For example, current 3, step 2 and target 4 give
            // 5, which becomes 4. Nothing bounds it from below.
            val newProgress = (taskStatusOld.current + step).coerceAtMost(taskStatusOld.target)

            // Taken before the request, so both step reports measure the time from sending the
            // update until its callback runs.
            val time = SystemClock.elapsedRealtime()
            TaskUpdateService.INSTANCE.updateOneTimeTask(taskKey, ZeusTransformUtils.preCheckCast(object : IOneTimeTaskCallback {
                override fun onSuccess(taskStatus: TaskStatus) {
                    // A completion is logged at most once, and only when the status moves from 0
                    // to 1 or 2. This branch is reached only with an old status of 0.
                    if (taskStatus.statusCode == 1 || taskStatus.statusCode == 2) {
                        if (taskStatusOld.statusCode == 0) {
                            CustomTaskManager.logTaskComplete(taskKey)
                        }
                    }
                    // errCode 0 and a null message mark the report as a success.
                    CustomTaskManager.logUpdateStepReportOneTime(taskKey, 0, taskStatus, null, SystemClock.elapsedRealtime() - time)
                    CustomTaskManager.handleAutoGetReward(ZeusTransformUtils.preCheckCast(taskStatus, CustomTaskModel::class.java, "com.byted.rewards") as CustomTaskModel, ZeusTransformUtils.preCheckCast(object : CustomTaskManager.IAutoRewardCallback {
                        override fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel) {
                            // The toast check reads the new status, so a task that reached status
                            // 2 shows no toast.
                            if (autoRewardResult.code == -1 && taskStatus.statusCode == 1 && showToast) {
                                val configManager = LuckyCatConfigManager.getInstance()
                                Toast.makeText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(configManager.context, "com.byted.rewards"), Context::class.java, "com.byted.rewards") as Context, ZeusTransformUtils.preCheckCast("已完成，请到任务首页领取金币", CharSequence::class.java, "com.byted.rewards") as CharSequence, Toast.LENGTH_SHORT).show()
                            }
                            callback.onSuccess(ZeusTransformUtils.preCheckCast(updatedTaskModel, TaskStatus::class.java, "com.byted.rewards") as TaskStatus, autoRewardResult)
                        }
                    }, CustomTaskManager.IAutoRewardCallback::class.java, "com.byted.rewards") as CustomTaskManager.IAutoRewardCallback)
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    // The caller hears of the failure before the failed step report is logged;
                    // auto-reward is not attempted.
                    callback.onFailed(errCode, errMsg)
                    CustomTaskManager.logUpdateStepReportOneTime(taskKey, errCode, null, errMsg, SystemClock.elapsedRealtime() - time)
                }
            }, IOneTimeTaskCallback::class.java, "com.byted.rewards") as IOneTimeTaskCallback
            , newProgress, taskExtra)
        }
    }

    /**
     * A failure of this callback itself goes straight to the caller with no step report.
     */
    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
    }
}
