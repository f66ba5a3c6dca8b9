package com.bytedance.ug.sdk.luckycat.api.custom_task

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward

/**
 * A custom task as the server reports it; a receive marks its reward as received.
 */
abstract class CustomTaskModel(val taskKey: String, val isAutoReward: Boolean) {
    abstract fun canReceiveReward(): Boolean

    abstract fun updateStatusWhenReceived()
}

/** A one-time task: statusCode 0 not done, 1 done with the reward to receive, 2 reward received. */
class TaskStatus(
    taskKey: String,
    isAutoReward: Boolean,
    var statusCode: Int,
    val current: Int,
    val target: Int,
    var stepCountReceived: Int,
    val rewardType: String,
    val receiveMethod: String
) : CustomTaskModel(taskKey, isAutoReward) {
    override fun canReceiveReward(): Boolean = statusCode == 1

    override fun updateStatusWhenReceived() {
        statusCode = 2
        stepCountReceived = current
    }
}

/** A multi-time task: steps done against the total, and the reward received and still to receive. */
class TaskProgress(
    taskKey: String,
    isAutoReward: Boolean,
    val progressValue: Int,
    val countDone: Int,
    val totalStepCount: Int,
    var rewardReceivedCount: Int,
    var rewardUnreceivedCount: Int,
    val rewardAmountTotal: Int,
    var rewardCanReceive: Int,
    var rewardReceivedValue: Int,
    val rewardType: String,
    val receiveMethod: String
) : CustomTaskModel(taskKey, isAutoReward) {
    val isTaskDone: Boolean
        get() = countDone >= totalStepCount

    override fun canReceiveReward(): Boolean = rewardCanReceive > 0

    override fun updateStatusWhenReceived() {
        rewardReceivedValue += rewardCanReceive
        rewardCanReceive = 0
        rewardReceivedCount += rewardUnreceivedCount
        rewardUnreceivedCount = 0
    }
}

class UpdateOneTimeTaskResult(
    val success: Boolean,
    val autoReward: Boolean,
    val rewardAmount: Int,
    val rewardType: String,
    val code: Int,
    val msg: String?
) {
    var reward: TaskReward? = null

    fun setTaskReward(reward: TaskReward): UpdateOneTimeTaskResult {
        this.reward = reward
        return this
    }
}

class UpdateMultiTimeTaskResult(
    val success: Boolean,
    val rewardAmount: Int,
    val rewardType: String,
    val code: Int,
    val msg: String?
) {
    var reward: TaskReward? = null

    fun setTaskReward(reward: TaskReward): UpdateMultiTimeTaskResult {
        this.reward = reward
        return this
    }
}

/** code: 0 received, -1 not an auto-reward task, -2 nothing to receive, -3 the receive request failed. */
class AutoRewardResult(
    val success: Boolean,
    val code: Int,
    val taskReward: TaskReward?,
    val serverCode: Int,
    val msg: String?
)

class TaskExtra(val rewardType: Int, val amount: Int, val scene: Int, val extra: String)
