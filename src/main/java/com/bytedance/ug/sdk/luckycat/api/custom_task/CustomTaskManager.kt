/*
 * Reports progress on custom tasks of two kinds, one-time tasks and multi-time tasks, to
 * TaskUpdateService, and claims rewards for tasks set to reward automatically. Each update first
 * logs a start event, then queries the task's current state, and sends the update only if that
 * query succeeds. The result then goes back to the caller with a TaskReward attached on success.
 * Query timings, completions, failures and reward claims are sent as analytics events through
 * EventLogger2 or LuckyCatConfigManager. All results arrive through callbacks whenever the service
 * invokes them.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.EventLogger2
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.TaskUpdateService

import org.json.JSONObject

/**
 * Holds only constants and a main-looper Handler, so concurrent calls share no mutable state in
 * this object.
 */
object CustomTaskManager {

    private const val TAG = "CustomTaskManager"

    /**
     * logTaskUpdateStart compares the task type against these two values to decide whether
     * update_step or progress is reported.
     */
    private const val TASK_TYPE_MULTI_TIME_TASK = "multi_time_task"
    private const val TASK_TYPE_ONE_TIME_TASK = "one_time_task"
    /**
     * Bound to the main thread's Looper, so anything posted through it runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Receives the claim outcome together with the same CustomTaskModel that was passed in, which
     * handleAutoGetReward has already updated after a successful claim.
     */
    interface IAutoRewardCallback {
        fun onResult(autoRewardResult: AutoRewardResult, updatedTaskModel: CustomTaskModel)
    }

    //region one_time_task
    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {

        // elapsedRealtime is monotonic, so the measured duration is unaffected by wall-clock
        // changes during the request.
        val startTime = SystemClock.elapsedRealtime()

        TaskUpdateService.queryOneTimeTaskStatus(taskKey, object : IOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus) {
                // The caller is notified before the query log is written. Success is logged with
                // code 0 and a null message; for example, a reply after 120 ms logs code 0 and
                // duration 120.
                callback.onSuccess(taskStatus)
                logTaskUpdateStepQuery(taskKey, 0, null, SystemClock.elapsedRealtime() - startTime)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFailed(errCode, errMsg)
                logTaskUpdateStepQuery(taskKey, errCode, errMsg, SystemClock.elapsedRealtime() - startTime)
            }
        })
    }

    /**
     * Entry point for one-time tasks: start log, config event, status query, update request, then
     * the reward-wrapping callback below. The step value is forwarded unchanged to the service.
     */
    fun updateOneTimeTaskDone(taskKey: String, showToast:Boolean, callback: IUpdateOneTimeTaskCallback, step: Int = 1,
                              taskExtra: TaskExtra) {

        logTaskUpdateStart(taskKey, TASK_TYPE_ONE_TIME_TASK, step, 0, showToast, taskExtra)

        // Fires before any network work, so it is emitted even when the later query or update
        // fails.
        LuckyCatConfigManager.getInstance().notifyEvent("custom_task_complete")

        updateOneTimeTaskDoneSelf(taskKey, showToast, object : IUpdateOneTimeTaskCallback {
            override fun onResult(updateOneTimeTaskResult: UpdateOneTimeTaskResult) {
                // A failed result is forwarded unchanged and carries no TaskReward.
                if (updateOneTimeTaskResult.success) {
                    val rewardAmount = updateOneTimeTaskResult.rewardAmount
                    val rewardType = updateOneTimeTaskResult.rewardType
                    val taskReward = TaskReward(taskKey, rewardType, rewardAmount)
                    // On success the caller's callback runs once, with the result carrying a
                    // TaskReward built from its reward type and amount.
                    callback.onResult(updateOneTimeTaskResult.setTaskReward(taskReward))
                } else {
                    callback.onResult(updateOneTimeTaskResult)
                }
            }
        }, step, taskExtra)
    }

    /**
     * The status returned by the query is not inspected; only the query's success decides whether
     * the update request is sent.
     */
    private fun updateOneTimeTaskDoneSelf(taskKey: String, showToast:Boolean, callback: IUpdateOneTimeTaskCallback,
                                  step: Int = 1, taskExtra:TaskExtra) {
        // Query the current status first, then report the finished step
        getOneTimeTaskStatus(taskKey, object : IOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus) {
                TaskUpdateService.updateOneTimeTask(taskKey, showToast, step, object : IUpdateOneTimeTaskCallback {
                    override fun onResult(updateOneTimeTaskResult: UpdateOneTimeTaskResult) {
                        // Success and autoReward are checked independently, so an unsuccessful
                        // result can still trigger the custom_task_done event when autoReward is
                        // set.
                        if (updateOneTimeTaskResult.success)  {
                            logTaskDone(taskKey)
                        }
                        if (updateOneTimeTaskResult.autoReward) {
                            LuckyCatConfigManager.getInstance().notifyEvent("custom_task_done")
                        }
                        callback.onResult(updateOneTimeTaskResult)
                    }
                }, taskExtra)
            }

            // When the status query fails, no update is sent and the caller gets the failure.
            override fun onFailed(errCode: Int, errMsg: String) {
                // The failed query is already logged by getOneTimeTaskStatus
                callback.onFailed(errCode, errMsg)
            }
        })
    }
    //endregion one_time_task

    //region multi_time_task
    fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        val startTime = SystemClock.elapsedRealtime()

        TaskUpdateService.queryMultiTimeTaskProgress(taskKey, object : IMultiTimeTaskCallback {
            override fun onSuccess(taskProgress: TaskProgress) {
                callback.onSuccess(taskProgress)
                logTaskUpdateStepQuery(taskKey, 0, null, SystemClock.elapsedRealtime() - startTime)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                callback.onFailed(errCode, errMsg)
                logTaskUpdateStepQuery(taskKey, errCode, errMsg, SystemClock.elapsedRealtime() - startTime)
            }

        })
    }

    /**
     * Entry point for multi-time tasks. When no extra is given, taskExtra defaults to zero values
     * with an empty string, so the start log reports zero extra reward.
     */
    fun updateMultiTimeTask(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra = TaskExtra(0, 0, 0, "")
    ) {
        // Multi-time updates have no step, so 0 is passed as the step and progressValue is what
        // gets logged.
        logTaskUpdateStart(taskKey, TASK_TYPE_MULTI_TIME_TASK, 0, progressValue, showToast, taskExtra)

        updateMultiTimeTaskSelf(taskKey, showToast, progressValue, object: IUpdateMultiTimeTaskCallback {
            override fun onResult(updateMultiTimeTaskResult: UpdateMultiTimeTaskResult?) {
                // Safe-call checks: a null result fails both conditions and is passed to the
                // caller as null in the else branch.
                if (updateMultiTimeTaskResult?.success == true) {
                    logTaskComplete(taskKey)
                }
                if (updateMultiTimeTaskResult?.success == true) {
                    val taskReward = TaskReward(taskKey, updateMultiTimeTaskResult.rewardType, updateMultiTimeTaskResult.rewardAmount)
                    // As in the one-time path, a successful update reaches the callback once. That
                    // call carries the TaskReward.
                    callback.onResult(updateMultiTimeTaskResult.setTaskReward(taskReward))
                } else {
                    callback.onResult(updateMultiTimeTaskResult)
                }
            }
        }, taskExtra)
    }

    /**
     * Same query-then-update order as the one-time path, but the status query here is the
     * multi-time progress query.
     */
    private fun updateMultiTimeTaskSelf(taskKey: String, showToast: Boolean, progressValue: Int,
                                        callback: IUpdateMultiTimeTaskCallback, taskExtra: TaskExtra = TaskExtra(0, 0, 0, "")) {
        val multiTimeTaskCallback: IMultiTimeTaskCallback = object : IMultiTimeTaskCallback {
            override fun onSuccess(taskProgress: TaskProgress) {
                // The caller's callback is given to the service directly, so the completion
                // logging and reward wrapping live in the wrapper built by updateMultiTimeTask.
                TaskUpdateService.updateMultiTimeTask(taskKey, showToast, progressValue, callback, taskExtra)
            }

            // A failed progress query ends the flow here. The progress update is not sent and the
            // callback receives the failure.
            override fun onFailed(errCode: Int, errMsg: String) {
                // The failed query is already logged by getMultiTimeTaskProgress
                callback.onFailed(errCode, errMsg)
            }
        }

        getMultiTimeTaskProgress(taskKey, multiTimeTaskCallback)
    }
    //endregion multi_time_task

    //region logEvents
    internal fun logTaskComplete(taskKey: String?) {
        var params = JSONObject().apply {
            put("task_name", taskKey)
        }
        LuckyCatConfigManager.getInstance().onAppLogEvent("customize_task_complete", params)
        Logger.d(TAG, "logTaskComplete")
    }

    internal fun logTaskDone(taskKey: String?) {
        var params = JSONObject().apply {
            put("task_name", taskKey)
        }
        LuckyCatConfigManager.getInstance().onAppLogEvent("do_task_done", params)
        Logger.d(TAG, "logTaskDone")
    }

    internal fun logTaskFail(taskKey: String?, code: Int) {
        EventLogger2.onEvent("do_task_fail", "task_name" to taskKey, "code" to code)
    }
    //endregion logEvents

    internal fun handleAutoGetReward(task: CustomTaskModel, callback: IAutoRewardCallback) {
        // Result codes: -1 means the task is not an auto-reward task, -2 means nothing is
        // claimable, and -3 means the claim request failed or returned no data.
        if (task.isAutoReward) {
            if (task.canReceiveReward()) {
                val startTime = SystemClock.elapsedRealtime()
                // The claim is timed from just before the request, and that duration goes into the
                // reward step log on both branches.
                TaskUpdateService.receiveTaskReward(task.taskKey) { result, code, msg, data ->
                    if (result && data != null) {
                        logTaskDone(task.taskKey)
                        // The model is updated before the callback runs, so the callback receives
                        // the task in its received state.
                        task.updateStatusWhenReceived()
                        // optInt and optString fall back to defaults when a key is missing, so a
                        // reply without these fields still builds a TaskReward instead of
                        // throwing.
                        val rewardAmount = data.optInt("reward_amount")
                        val rewardType = data.optString("reward_type")
                        val taskReward = TaskReward(task.taskKey, rewardType, rewardAmount)
                        logUpdateStepReward(task.taskKey, 0, taskReward, null, SystemClock.elapsedRealtime() - startTime)
                        // Local result code 0 marks success; the server's code and message are
                        // also passed along.
                        callback.onResult(AutoRewardResult(true, 0, taskReward, code, msg), task)

                        //更新钱包
                        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                    } else {
                        // A successful reply with null data also takes this branch and is treated
                        // as a failed claim.
                        logUpdateStepReward(task.taskKey, code, null, msg, SystemClock.elapsedRealtime() - startTime)
                        callback.onResult(
                            AutoRewardResult(
                                false,
                                -3,
                                null,
                                code,
                                msg
                            ), task
                        )
                        // The failure event is logged after the callback, with the server's code.
                        logTaskFail(task.taskKey, code)
                    }
                }
            } else {
                // Claimable check failed: no request is made, and the server code is reported as 0
                // with an empty message.
                Logger.d(TAG, "无法自动领奖 该任务无可领取奖励")
                callback.onResult(
                    AutoRewardResult(
                        false,
                        -2,
                        null,
                        0,
                        "",
                    ), task
                )

            }
        } else {
            // Not an auto-reward task, so no claim is attempted.
            Logger.d(TAG, "无法自动领奖 该任务不是自动领奖类型")
            callback.onResult(
                AutoRewardResult(
                    false,
                    -1,
                    null,
                    0,
                    "",
                ), task
            )
        }
    }

    /**
     * For a multi-time task with progress 5, update_step is logged as 0 and progress as 5; a
     * one-time task with step 2 logs update_step 2 and progress 0.
     */
    private fun logTaskUpdateStart(
        taskKey: String?,
        taskType: String,
        updateStep: Int,
        progress: Int,
        showToast: Boolean,
        taskExtra: TaskExtra
    ){
        EventLogger2.onEvent("customize_task_update_start",
            "task_name" to taskKey,
            "task_type" to  taskType,
            "update_step" to if (taskType.contentEquals(TASK_TYPE_ONE_TIME_TASK)) updateStep else 0,
            "progress" to if (taskType.contentEquals(TASK_TYPE_MULTI_TIME_TASK)) progress else 0,
            "show_toast" to showToast,
        "extra_reward_type" to taskExtra.rewardType,
        "extra_reward_amount" to taskExtra.amount)
    }

    internal fun logTaskUpdateStepQuery(
        taskKey: String?,
        code: Int,
        msg: String?,
        duration: Long
    ) {
        // A code of 0 with a null msg marks a successful query; otherwise the service's error code
        // and message are recorded.
        EventLogger2.onEvent("customize_task_update_step_query", "task_name" to taskKey,
            "code" to code,
            "msg" to msg,
            "duration" to duration)
    }

    internal fun logTaskUpdateEnd(
        taskKey: String?
        ) {
        EventLogger2.onEvent("customize_task_update_end", "task_name" to taskKey)
    }

    internal fun logUpdateStepReportMultiTime(
        taskKey: String?,
        code: Int,
        taskProgress: TaskProgress?,
        msg: String?,
        duration: Long
    ) {
        // A null taskProgress logs every progress field as null, leaving only the name, code, msg
        // and duration.
        EventLogger2.onEvent("customize_task_update_step_report", "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskProgress?.rewardType,
            "receive_method" to taskProgress?.receiveMethod,
            "step_count_total" to taskProgress?.totalStepCount,
            "step_count_done"  to taskProgress?.countDone,
            "step_count_received" to taskProgress?.rewardReceivedCount,
            "progress" to taskProgress?.progressValue,
            "reward_amount_total" to taskProgress?.rewardAmountTotal,
            "reward_amount_can_receive" to taskProgress?.rewardCanReceive,
            "reward_amount_received" to taskProgress?.rewardReceivedValue,
            "msg" to msg,
            "duration" to duration)
    }

    internal fun logUpdateStepReportOneTime(
        taskKey: String?,
        code: Int,
        taskStatus: TaskStatus?,
        msg: String?,
        duration: Long
    ) {
        // Uses the same event name as the multi-time report. The target value fills both
        // step_count_total and reward_amount_total, and current fills both step_count_done and
        // progress.
        EventLogger2.onEvent("customize_task_update_step_report",
            "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskStatus?.rewardType,
            "receive_method" to taskStatus?.receiveMethod,
            "step_count_total" to taskStatus?.target,
            "step_count_done" to taskStatus?.current,
            "step_count_received" to taskStatus?.stepCountReceived,
            "progress" to taskStatus?.current,
            "reward_amount_total" to taskStatus?.target,
            "reward_amount_can_receive" to  if (taskStatus != null && taskStatus.statusCode == 1) 1  else 0 ,
            "reward_amount_received" to taskStatus?.stepCountReceived,
            "msg" to msg,
            "duration" to duration)
    }

    internal fun logUpdateStepReward(
        taskKey: String?,
        code: Int,
        taskReward: TaskReward?,
        msg: String?,
        duration: Long
    ) {
        // The reward amount is reported under the reward_amount_can_receive key; a null reward
        // logs both reward fields as null.
        EventLogger2.onEvent("customize_task_update_step_reward", "task_name" to taskKey,
            "code" to code,
            "reward_type" to taskReward?.rewardType,
            "reward_amount_can_receive" to taskReward?.rewardAmount,
            "msg" to msg,
            "duration" to duration)
    }
}
