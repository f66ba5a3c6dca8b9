/*
 * Turns a reminder JSON object into its friend_url and its raw JSON text.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

import org.json.JSONObject;

/**
 * Profit reminder from the server; the dialog's OK opens friendUrl.
 */
public class ProfitRemindModel {
    private String friendUrl;
    private String rawData;

    /**
     * With null data both fields stay null; a missing friend_url key gives an empty string through
     * optString, and rawData is the whole object's text.
     */
    public static ProfitRemindModel extract(JSONObject data) {
        ProfitRemindModel model = new ProfitRemindModel();
        if (data != null) {
            model.friendUrl = data.optString("friend_url");
            model.rawData = data.toString();
        }
        return model;
    }

    public String getFriendUrl() {
        return friendUrl;
    }

    public String getRawData() {
        return rawData;
    }
}
