package com.bytedance.pangrowth.reward.helper;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SDK's view of the host's app log: the device id, the session, id observers, the extra headers its
 * records carry and the SDK's events.
 */
public class AppLogProxy {
    /** Starts the app log on this context; observers added before are told the device id then. */
    public static void init(Context context) {
        AppLog.init(context);
    }

    /** Null or empty until the app log has the device id. */
    public static String getDid() {
        return AppLog.getDid();
    }

    public static String getSessionId() {
        return AppLog.getSessionId();
    }

    public static void addDataObserver(IDataObserver observer) {
        AppLog.addDataObserver(observer);
    }

    public static synchronized void setHeaderInfo(HashMap<String, String> info) {
        if (info != null) {
            AppLog.setHeaderInfo(info);
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
