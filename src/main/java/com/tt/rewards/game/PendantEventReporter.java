/*
 * Implements EventReporter by forwarding events and errors to the shared LuckyCatConfigManager
 * instance.
 */
package com.tt.rewards.game;

import org.json.JSONObject;
import com.tt.ug.reward.game.LuckyCatConfigManager;

/**
 *  Pendant event reporter.
 *
 */
public class PendantEventReporter implements EventReporter {

    @Override
    public void logEvent(String eventName, JSONObject eventParams) {
        LuckyCatConfigManager.getInstance().logEvent(eventName, eventParams);
    }

    @Override
    public void logError(int errorCode, String errorMessage, String errorTopic) {
        // This interface carries no Throwable, so null is passed for it.
        LuckyCatConfigManager.getInstance().logError(errorCode, errorMessage, errorTopic, null);
    }

    @Override
    public void setListener(EventReportListener listener) {

    }
}
