package com.tt.rewards.game;

import org.json.JSONObject;

/**
 *  Pendant event reporter.
 *
 */
public class PendantEventReporter implements EventReporter {

    @Override
    public void logEvent(String eventName, JSONObject eventParams) {
        ConfigManager.getInstance().logEvent(eventName, eventParams);
    }

    @Override
    public void logError(int errorCode, String errorMessage, String errorTopic) {
        // This interface carries no throwable, so null is passed.
        ConfigManager.getInstance().logError(errorCode, errorMessage, errorTopic, null);
    }

    /**
     * The listener is ignored; reports go straight to ConfigManager.
     */
    @Override
    public void setListener(EventReportListener listener) {

    }
}
