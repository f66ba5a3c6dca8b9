/*
 * Adapts MonitorBase reporting calls to an SDKMonitor instance that is configured from a JSON
 * string. initMonitor parses the payload, reads an aid and a provider, and registers the config
 * and report URL lists with SDKMonitorUtils. It then removes two keys and initializes the monitor
 * with the remaining JSON plus common params supplied by a callback. Until initMonitor reaches its
 * end, monitor stays null and every report method returns without doing anything, so initMonitor
 * must run first.
 */
package app.apk.util;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.system.MonitorBase;

public final class SdkMonitorAdapter extends MonitorBase {

    /**
     * Null until initMonitor completes; each report method checks it before forwarding.
     */
    private SDKMonitor monitor;

    @Override
    public void reportApiError(long hitTime, long dimensionId, String eventName, String channelName, String sceneName, int typeId, JSONObject extra) {
        if (monitor == null) return;
        monitor.monitorApiError(hitTime, dimensionId, eventName, channelName, sceneName, typeId, null);
    }

    @Override
    public void reportEvent(String scope, JSONObject data, JSONObject extra, JSONObject meta) {
        if (monitor == null) return;
        // The event is skipped only when both data and extra are empty, and meta is not checked. A
        // null data or extra throws NullPointerException from length().
        if (data.length() <= 0 && extra.length() <= 0) return;
        monitor.monitorEvent(scope, data, extra, meta);
    }

    @Override
    public boolean initMonitor(String jsonPayload) {
        // The context comes from AppContextHolder rather than from a parameter.
        Context safeContext = (Context) ZeusTransformUtils.preCheckCast (ZeusTransformUtils.wrapperContext(AppContextHolder.get().getContext (), "com.byted.rewards"), Context.class, "com.byted.rewards");
        JSONObject json = null;
        String aid = null;
        String provider = null;
        try {
            // Malformed JSON is caught, which leaves json null so the method returns false just
            // below.
            json = new JSONObject(jsonPayload);
        } catch (JSONException e) {
            String NAMESPACE = (String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }
        if (json == null) return false;
        try {
            // getString and getJSONArray throw JSONException when a key is missing. The catch
            // below then skips URL registration, but initialization still continues with whatever
            // aid and provider were read before the failure.
            aid = json.getString ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            provider = json.getString ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));

            List<String> configUrlList = new ArrayList<>();
            List<String> reportUrlList = new ArrayList<>();
            JSONArray configUrlArray = json.getJSONArray ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            JSONArray reportUrlArray = json.getJSONArray ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            for (int ic = 0; ic < configUrlArray.length(); ic++) {
                configUrlList.add(configUrlArray.getString(ic));
            }
            for (int ir = 0; ir < reportUrlArray.length(); ir++) {
                reportUrlList.add(reportUrlArray.getString(ir));
            }
            // Both lists must be non-empty. For example, two config URLs and zero report URLs
            // returns false before any monitor is created, which leaves monitor null.
            if (configUrlList.size() > 0 && reportUrlList.size() > 0) {
                SDKMonitorUtils.setConfigUrl(aid, configUrlList);
                SDKMonitorUtils.setDefaultReportUrl(aid, reportUrlList);
            } else {
                return false;
            }
        } catch (JSONException e) {
            String NAMESPACE = (String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }
        // Two keys are removed before json is handed to initMonitor, and the common-params
        // callback below reads this same trimmed object.
        json.remove ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        json.remove ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        // Final copies let the anonymous class capture json and provider.
        final JSONObject channel = json;
        final String finalProvider = provider;
        SDKMonitorUtils.initMonitor(safeContext, aid, json, new SDKMonitor.IGetExtendParams() {
            @Override
            public Map<String, String> getCommonParams() {
                Map<String, String> map = new HashMap<>();
                try {
                    // A boolean field of the channel JSON chooses between two strings. If that
                    // field is missing or not a boolean, getBoolean throws and this entry is
                    // skipped, while the provider entry below is still added.
                    map.put ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"),
                            (String) ZeusTransformUtils.preCheckCast (channel.getBoolean ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")) ? PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}) : PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
                } catch (JSONException e) {
                    String NAMESPACE = (String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
                }
                // finalProvider is null if the earlier getString for it failed.
                map.put ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), finalProvider);
                return map;
            }

            @Override
            public String getSessionId() {
                return null;
            }
        });
        // The instance is looked up by aid after initialization, and all later report calls go
        // through it.
        monitor = SDKMonitorUtils.getInstance(aid);
        return true;
    }

    @Override
    public void reportSla(long hitTime, long dimensionId, String eventName, String channelName, String sceneName, int typeId, JSONObject extra) {
        if (monitor == null) return;
        monitor.monitorSLA(hitTime, dimensionId, eventName, channelName, sceneName, typeId, null);
    }
}
