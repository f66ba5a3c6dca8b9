package com.bytedance.ug.sdk.luckycat.api.depend;

import org.json.JSONObject;

/** The host's red-dot listener: told the red-dot data each time the SDK has it anew. */
public interface ILuckyCatRedDotConfig {
    void onRedDotChanged(JSONObject redDotData);
}
