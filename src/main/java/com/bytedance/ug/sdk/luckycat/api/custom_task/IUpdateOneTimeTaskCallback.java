package com.bytedance.ug.sdk.luckycat.api.custom_task;

import com.bytedance.ug.sdk.luckycat.api.model.TaskReward;

public interface IUpdateOneTimeTaskCallback {
    void onResult(UpdateOneTimeTaskResult result);

    /** The step flow's answer (OneTimeTaskSelfCallback): the status and what auto reward did, as a result. */
    default void onSuccess(TaskStatus taskStatus, AutoRewardResult autoRewardResult) {
        TaskReward reward = autoRewardResult.getTaskReward();
        onResult(new UpdateOneTimeTaskResult(true, autoRewardResult.getSuccess(), reward == null ? 0 : reward.getRewardAmount(),
                taskStatus.getRewardType(), 0, null));
    }

    default void onFailed(int errCode, String errMsg) {
        onResult(new UpdateOneTimeTaskResult(false, false, 0, "", errCode, errMsg));
    }
}
