package com.tt.ug.reward.game;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Security reports per scene (e.g. "login"), handed to the listener the init sets. Nothing is reported before
 * init; with onlyOnce each scene is reported once.
 */
public class EventReporter2 {
    public interface EventListener {
        void onEvent(String eventName, JSONObject json);
    }

    private static volatile boolean enabled;
    private static volatile boolean onlyOnce;
    private static String appId;
    private static EventListener listener;
    private static final Set<String> reported = new HashSet<>();

    public static void init(Context context, String hostAppId, boolean securityEnabled, boolean onlyOnceEnabled) {
        appId = hostAppId;
        enabled = securityEnabled;
        onlyOnce = onlyOnceEnabled;
    }

    public static void setEventListener(EventListener eventListener) {
        listener = eventListener;
    }

    public static void report(Object extra, Object data, String scene) {
        EventListener l = listener;
        if (!enabled || l == null) {
            return;
        }
        synchronized (reported) {
            if (!reported.add(scene) && onlyOnce) {
                return;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("scene", scene);
            json.put("app_id", appId);
        } catch (Exception ignored) {
            // String values always fit
        }
        l.onEvent("pangrowth_sec_report", json);
    }
}
