package com.bytedance.ug.sdk.luckycat.api.model;

import org.json.JSONObject;

/**
 * Popup shown on the "my" tab; the dialog's OK opens redirectUrl.
 */
public class RedPacketPopUpInfo {
    public String redirectUrl;
    public String rawData;

    public static RedPacketPopUpInfo extract(JSONObject data) {
        RedPacketPopUpInfo info = new RedPacketPopUpInfo();
        if (data != null) {
            info.redirectUrl = data.optString("redirect_url");
            info.rawData = data.toString();
        }
        return info;
    }
}
