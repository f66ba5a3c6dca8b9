package com.tt.ug.reward.game;

import android.app.Application;
import android.net.Uri;

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The reward server's endpoint URLs, built on the configured base URL with the common parameters, and the
 * switches read from the server settings.
 */
public class LuckyCatSettings {
    private static final LuckyCatSettings INSTANCE = new LuckyCatSettings();

    public static LuckyCatSettings getInstance() {
        return INSTANCE;
    }

    private static LuckyCatConfigManager config() {
        return LuckyCatConfigManager.getInstance();
    }

    public Application getApplication() {
        return (Application) config().getAppContext();
    }

    // ── endpoints ──

    private String api(String endpoint) {
        return config().processUrl(config().getBaseUrl() + endpoint, true);
    }

    public String getInitSettingsUrl() {
        return api("settings");
    }

    public String getUserInfoUrl() {
        return api("user/info");
    }

    public String getPageInfoUrl() {
        return api("page/info");
    }

    public String getRitRewardUrl() {
        return api("task/rit");
    }

    public String getTaskInfoUrl() {
        return api("task/info");
    }

    public String getProfitRemindUrl() {
        return api("profit/remind");
    }

    public String getRedPacketPopUpUrl() {
        return api("popup/info");
    }

    public String getCommonRequestUrl() {
        return api("common/request");
    }

    /** Task-done URLs follow this, e.g. + "/sign_in". */
    public String getRewardBaseUrl() {
        return config().getBaseUrl() + "task/done";
    }

    public String processUrl(String url, boolean isApi) {
        return config().processUrl(url, isApi);
    }

    public NetResponse executeGet(int requestType, String url) {
        return config().executeGet(requestType, url);
    }

    public NetResponse executePost(int requestType, String url, JSONObject body) {
        return config().executePost(requestType, url, body);
    }

    // ── app and switches ──

    /** The host app's schemes are "snssdk" or "polaris" followed by this. */
    public String getSchemeSuffix() {
        return config().getAppId();
    }

    public String getVersionName() {
        return LuckyCatSDK.VERSION_NAME;
    }

    public int getVersionCode() {
        return LuckyCatSDK.VERSION_CODE;
    }

    /** The reward server's host is trusted besides the fixed list. */
    public List<String> getExtraTrustedHosts() {
        List<String> hosts = new ArrayList<>();
        String host = Uri.parse(config().getHost()).getHost();
        if (host != null) {
            hosts.add(host);
        }
        return hosts;
    }

    /** BOE is the maker's test environment; this SDK always talks to the configured server. */
    public boolean isBoeEnabled() {
        return false;
    }

    public boolean isPrerenderEnabled() {
        return SettingsManager.INSTANCE.isPrerender();
    }

    /** The "prerender_config" object of the server settings, or null. */
    public Map<String, Object> getPrerenderConfig() {
        JSONObject data = SettingsManager.INSTANCE.getSettingsData_();
        JSONObject settings = data == null ? null : data.optJSONObject("settings");
        JSONObject prerender = settings == null ? null : settings.optJSONObject("prerender_config");
        if (prerender == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = prerender.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, prerender.opt(key));
        }
        return map;
    }
}
