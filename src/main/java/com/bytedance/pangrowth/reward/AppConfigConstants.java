package com.bytedance.pangrowth.reward;

/** Keys of IAppConfig.getExtraConfig(). */
public class AppConfigConstants {
    private static final String SEC_DISABLE = "sec_disable";
    private static final String SEC_ONLY_ONCE = "sec_only_once";
    private static final String WEBVIEW_PRELOAD_DISABLE = "webview_preload_disable";
    /** The reward server's base URL (e.g. "http://127.0.0.1:40123"); the SDK's default server when not set. */
    private static final String HOST = "host";
    /** The reward server's base URL (scheme and host); the SDK's own server when absent. */
    private static final String BASE_URL = "base_url";

    public static String getSEC_DISABLE() {
        return SEC_DISABLE;
    }

    public static String getSEC_ONLY_ONCE() {
        return SEC_ONLY_ONCE;
    }

    public static String getHOST() {
        return HOST;
    }

    public static String getWEBVIEW_PRELOAD_DISABLE() {
        return WEBVIEW_PRELOAD_DISABLE;
    }

    public static String getBASE_URL() {
        return BASE_URL;
    }
}
