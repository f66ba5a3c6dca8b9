package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * Events of the host dialogs that the SDK shows (invite code, popup, profit reminder); scene names the dialog.
 */
public class EventReporter3 {
    public static void reportShow(String scene) {
        report("luckycat_popup_show", scene);
    }

    public static void reportOk(String scene) {
        report("luckycat_popup_click_ok", scene);
    }

    public static void reportClose(String scene) {
        report("luckycat_popup_close", scene);
    }

    private static void report(String event, String scene) {
        JSONObject params = new JSONObject();
        try {
            params.put("popup_type", scene);
        } catch (Exception ignored) {
            // a String value always fits
        }
        LuckyCatConfigManager.getInstance().onAppLogEvent(event, params);
    }
}
