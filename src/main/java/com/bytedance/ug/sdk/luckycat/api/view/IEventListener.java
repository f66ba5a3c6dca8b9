/*
 * Gets named events ("end", "show", "dismiss") with their JSON params.
 */
package com.bytedance.ug.sdk.luckycat.api.view;

import org.json.JSONObject;

public interface IEventListener {
    void onEvent(String event, JSONObject params);
}
