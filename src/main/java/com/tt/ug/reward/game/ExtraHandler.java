package com.tt.ug.reward.game;

import java.util.Map;

/** Host hooks for the SDK's logs and events. */
public interface ExtraHandler {
    void appendParams(Map<String, String> params);

    void onLog(int level, String tag, String msg, Throwable tr);

    void onEvent(String event, Map<String, String> params, Map<String, Double> metrics);
}
