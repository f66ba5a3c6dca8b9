package com.bytedance.ug.sdk.luckycat.api.custom_task;

public interface IUpdateMultiTimeTaskCallback {
    void onResult(UpdateMultiTimeTaskResult result);
}
