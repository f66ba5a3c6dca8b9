/*
 * Gets JSON data on success, or a failure code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface IRequestNetworkCallback {
    void onSuccess(JSONObject data);

    void onFailed(int errCode, String errMsg);
}
