package com.bytedance.ug.sdk.luckycat.api.depend;

import org.json.JSONObject;

/** Receives the SDK's analytics events. */
public interface ILuckyCatEventConfig {
    void onAppLogEvent(String event, JSONObject params);
}
