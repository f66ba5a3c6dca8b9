package com.tt.rewards.game;

import org.json.JSONObject;

/** The pendant's event and error reports. */
public interface EventReporter {
    void logEvent(String eventName, JSONObject eventParams);

    void logError(int errorCode, String errorMessage, String errorTopic);

    void setListener(EventReportListener listener);
}
