package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/** The host's callback for the notice query, handed to the service. */
public interface IGetNoticeInfoCallback {
    void onSuccess(JSONObject notice);

    void onFailed(int errCode, String errMsg);
}
