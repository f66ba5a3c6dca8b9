/*
 * Reports battery state as a JSON string from one shared instance. getCacheEntry keeps the first
 * report until flush clears it; getStateReport reads the current state on every call and leaves
 * the cache alone.
 */
package app.system;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The battery state for the system side's handlers: a state report is read from the sticky battery broadcast;
 * the cache entry is the first report, kept until it is flushed.
 */
final class BatteryMonitor {
    private static BatteryMonitor instance;
    private final Context context;
    private String cacheEntry;

    private BatteryMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context wins; contexts passed on later calls are ignored.
     */
    static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    synchronized String getCacheEntry() {
        if (cacheEntry == null) {
            cacheEntry = getStateReport();
        }
        return cacheEntry;
    }

    synchronized void flush() {
        cacheEntry = null;
    }

    String getStateReport() {
        JSONObject report = new JSONObject();
        // A null receiver only returns the last sticky battery intent, or null, without
        // registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            try {
                for (String key : new String[]{BatteryManager.EXTRA_LEVEL, BatteryManager.EXTRA_SCALE,
                        BatteryManager.EXTRA_STATUS, BatteryManager.EXTRA_PLUGGED, BatteryManager.EXTRA_TEMPERATURE,
                        BatteryManager.EXTRA_VOLTAGE}) {
                    // A missing extra is stored as -1, giving e.g. {"level":57,"scale":100,...}.
                    report.put(key, battery.getIntExtra(key, -1));
                }
            } catch (JSONException ignored) {
            }
        }
        // With no battery intent this is "{}".
        return report.toString();
    }
}
