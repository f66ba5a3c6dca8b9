/*
 * Gets a rit string on success, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ITaskInfoCallback {
    void onSuccess(String rit);

    void onFailed(int errCode, String errMsg);
}
