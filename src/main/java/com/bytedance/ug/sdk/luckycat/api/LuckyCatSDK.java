package com.bytedance.ug.sdk.luckycat.api;

/**
 * Versions of the SDK and of the plug-in that carries it.
 */
public class LuckyCatSDK {
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.0";

    public static int getPluginVersionCode() {
        return VERSION_CODE;
    }

    public static String getPluginVersionName() {
        return VERSION_NAME;
    }

    /** The version without its last part, e.g. "1.0". */
    public static String getPluginVersionNameShort() {
        int end = VERSION_NAME.lastIndexOf('.');
        return end > 0 ? VERSION_NAME.substring(0, end) : VERSION_NAME;
    }
}
