// Stand-in for the event-log SDK (com.bytedance.applog, the maker's SDK, not served), which the host app runs and
// the plug-in reads its ids from (through AppLogProxy). The device id is this device's ANDROID_ID, read when
// init(context) is called; observers added before are told then. A session id is made per process. Headers are
// kept, not sent: there is no log server here; events likewise go only to the device log.
package com.bytedance.applog;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final List<IDataObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> HEADER = new ConcurrentHashMap<>();
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static volatile String did;

    private AppLog() {
    }

    public static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id) || id.equals(did)) {
            return;
        }
        String old = did;
        did = id;
        for (IDataObserver observer : OBSERVERS) {
            observer.onIdLoaded(id, "", "");
            observer.onRemoteIdGet(true, old, id, "", "", "", "");
        }
    }

    /** Null until init has read this device's id. */
    public static String getDid() {
        return did;
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static void addDataObserver(IDataObserver observer) {
        OBSERVERS.add(observer);
    }

    public static void setHeaderInfo(Map<String, ?> header) {
        HEADER.putAll(header);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d("AppLog", event + " " + params);
    }
}
