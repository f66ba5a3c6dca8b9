// Stand-in for the maker's SDK monitor (com.bytedance.framwork.core.sdkmonitor, not served): plain; a monitor per
// app id that takes the reports and sends none (there is no monitor server here).
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.Map;

public class SDKMonitor {
    SDKMonitor() {
    }

    public void monitorApiError(long duration, long sendTime, String url, String traceCode, String type, int status,
                                JSONObject extra) {
    }

    public void monitorSLA(long duration, long sendTime, String url, String traceCode, String type, int status,
                           JSONObject extra) {
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
    }

    public interface IGetExtendParams {
        Map<String, String> getCommonParams();

        String getSessionId();
    }
}
