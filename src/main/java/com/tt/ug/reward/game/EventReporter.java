package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * Sends an analytics event through LuckyCatConfigManager.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, JSONObject params) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(event, params);
    }
}
