package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/** The host's listener for task rewards, registered through the service. */
public interface ITaskRewardListener {
    /** A reward video's task was rewarded: the server's return value and its business extra. */
    void onRewardResult(int returnValue, JSONObject bizExtra);

    void onRewardError(int errCode, String errMsg);
}
