/*
 * Gets the created pendant view of type T, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant;

public interface IPendantViewCreatedCallback<T> {
    void onSuccess(T view);

    void onFailed(int errCode, String errMsg);
}
