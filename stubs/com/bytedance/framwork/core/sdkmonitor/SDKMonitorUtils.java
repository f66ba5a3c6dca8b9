// Stand-in for the maker's SDK monitor set-up (com.bytedance.framwork.core.sdkmonitor, not served): plain; it
// keeps one monitor per app id. There is no monitor server to fetch a config from or to report to.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new HashMap<>();

    private SDKMonitorUtils() {
    }

    public static void setConfigUrl(String aid, List<String> urls) {
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
    }

    public static void initMonitor(Context context, String aid, JSONObject config,
                                   SDKMonitor.IGetExtendParams params) {
        getInstance(aid);
    }

    public static synchronized SDKMonitor getInstance(String aid) {
        SDKMonitor monitor = MONITORS.get(aid);
        if (monitor == null) {
            monitor = new SDKMonitor();
            MONITORS.put(aid, monitor);
        }
        return monitor;
    }
}
