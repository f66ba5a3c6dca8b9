/*
 * Gets a multi-time task's TaskProgress, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

public interface IMultiTimeTaskCallback {
    void onSuccess(TaskProgress taskProgress);

    void onFailed(int errCode, String errMsg);
}
