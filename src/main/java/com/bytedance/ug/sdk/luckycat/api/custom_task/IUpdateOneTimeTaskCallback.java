package com.bytedance.ug.sdk.luckycat.api.custom_task;

public interface IUpdateOneTimeTaskCallback {
    void onResult(UpdateOneTimeTaskResult result);
}
