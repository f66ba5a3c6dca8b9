package com.bytedance.ug.sdk.luckycat.api.custom_task;

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward;

public interface IUpdateMultiTimeTaskCallback {
    void onResult(UpdateMultiTimeTaskResult result);

    /** The step flow's answer (MultiTimeTaskSelfCallback): the progress and what auto reward did, as a result. */
    default void onSuccess(TaskProgress taskProgress, AutoRewardResult autoRewardResult) {
        TaskReward reward = autoRewardResult.getTaskReward();
        onResult(new UpdateMultiTimeTaskResult(true, reward == null ? 0 : reward.getRewardAmount(), taskProgress.getRewardType(), 0, null));
    }

    default void onFailed(int errCode, String errMsg) {
        onResult(new UpdateMultiTimeTaskResult(false, 0, "", errCode, errMsg));
    }
}
