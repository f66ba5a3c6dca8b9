/*
 * Implements MonitorBase on top of SDKMonitor. initMonitor parses a JSON config and registers its
 * config and report URL lists with SDKMonitorUtils under an id read from that config. It then
 * initialises the monitor with the remaining config and a common-params provider, and keeps the
 * SDKMonitor for that id. The report methods forward to that SDKMonitor and do nothing until
 * initMonitor has stored it. Every key name is fetched from NativeBridge.a.
 */
package app.system;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorAdapter extends MonitorBase {
    /**
     * Null until initMonitor reaches its end; each report method checks it first.
     */
    private SDKMonitor monitor;

    @Override
    public void reportApiError(long duration, long startTime, String serviceName, String apiPath, String eventName, int code, JSONObject extraJson) {
        SDKMonitor sdkMonitor = this.monitor;
        if (sdkMonitor != null) {
            // extraJson is not forwarded; null is passed in its place.
            sdkMonitor.monitorApiError(duration, startTime, serviceName, apiPath, eventName, code, null);
        }
    }

    @Override
    public void reportSla(long duration, long startTime, String serviceName, String apiPath, String eventName, int code, JSONObject extraJson) {
        SDKMonitor sdkMonitor = this.monitor;
        if (sdkMonitor != null) {
            sdkMonitor.monitorSLA(duration, startTime, serviceName, apiPath, eventName, code, null);
        }
    }

    @Override
    public void reportEvent(String serviceName, JSONObject category, JSONObject metrics, JSONObject extraValues) {
        // An event is dropped when both category and metrics are empty. MonitorBase.call never
        // passes null for either.
        if (this.monitor != null && (category.length() > 0 || metrics.length() > 0)) {
            this.monitor.monitorEvent(serviceName, category, metrics, extraValues);
        }
    }

    @Override
    public boolean initMonitor(String configJson) {
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppHolder.getInstance().getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        JSONObject config = null;
        // A config that is not valid JSON returns false before anything is registered.
        try {
            config = new JSONObject(configJson);
        } catch (JSONException e) {
            String message = (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }
        if (config == null) {
            return false;
        }
        String paramValue = null;
        String monitorId = null;
        // getString and getJSONArray throw on a missing key or a wrong type. The catch then skips
        // URL registration, but initialisation below still runs with whatever monitorId and
        // paramValue were read, possibly null.
        try {
            monitorId = config.getString((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            paramValue = config.getString((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            JSONArray configUrls = config.getJSONArray((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            JSONArray reportUrls = config.getJSONArray((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            ArrayList configUrlList = new ArrayList();
            ArrayList reportUrlList = new ArrayList();
            for (int i = 0; i < configUrls.length(); i++) {
                configUrlList.add(configUrls.getString(i));
            }
            for (int i = 0; i < reportUrls.length(); i++) {
                reportUrlList.add(reportUrls.getString(i));
            }
            // If either list is empty, it returns false before any URLs are set or the monitor is
            // initialised.
            if (configUrlList.size() <= 0 || reportUrlList.size() <= 0) {
                return false;
            }
            SDKMonitorUtils.setConfigUrl(monitorId, configUrlList);
            SDKMonitorUtils.setDefaultReportUrl(monitorId, reportUrlList);
        } catch (JSONException e) {
            String message = (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }
        // Copied into final locals so the anonymous provider below can capture them.
        final String commonParamValue = paramValue;
        final JSONObject params = config;
        // Two keys are removed before the config reaches SDKMonitorUtils. params refers to the
        // same object, so the provider sees the config without those keys.
        config.remove((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        config.remove((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        SDKMonitorUtils.initMonitor(context, monitorId, config, new SDKMonitor.IGetExtendParams() {
            // Built anew on each call. One entry holds one of two NativeBridge.a strings, chosen
            // by a boolean from the config; that entry is skipped if the key is missing or not
            // boolean. A second entry holds paramValue.
            public final Map<String, String> getCommonParams() {
                HashMap hashMap = new HashMap();
                try {
                    hashMap.put((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(params.getBoolean((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")) ? NativeBridge.a(16777217, 0, 0L, "", new byte[]{}) : NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
                } catch (JSONException e) {
                    String message = (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
                }
                hashMap.put((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), commonParamValue);
                return hashMap;
            }

            // No session id is supplied.
            public final String getSessionId() {
                return null;
            }
        });
        // Returns true even if the URL block failed, as long as the config parsed.
        this.monitor = SDKMonitorUtils.getInstance(monitorId);
        return true;
    }
}
