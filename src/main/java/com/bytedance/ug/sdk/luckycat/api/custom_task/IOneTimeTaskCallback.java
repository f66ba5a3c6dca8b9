/*
 * Gets a one-time task's TaskStatus, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task;

public interface IOneTimeTaskCallback {
    void onSuccess(TaskStatus taskStatus);

    void onFailed(int errCode, String errMsg);
}
