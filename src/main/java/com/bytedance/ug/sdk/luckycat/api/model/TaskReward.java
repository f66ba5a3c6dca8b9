/*
 * An immutable record of a granted reward: task key, reward type and amount, all fixed in the
 * constructor.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * The reward a task granted.
 */
public class TaskReward {
    private final String taskKey;
    private final String rewardType;
    private final int rewardAmount;

    public TaskReward(String taskKey, String rewardType, int rewardAmount) {
        this.taskKey = taskKey;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getRewardType() {
        return rewardType;
    }

    /**
     * The update-task callbacks read this amount, and report 0 when there is no TaskReward.
     */
    public int getRewardAmount() {
        return rewardAmount;
    }
}
