/*
 * Gets JSON data on success, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface IRequestCommonCallback {
    void onSuccess(JSONObject data);

    void onError(int errCode, String errMsg);
}
