package com.bytedance.pangrowth.reward.helper;

import com.tt.ug.reward.game.LuckyCatConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's view of the app log: the device id, and the extra headers its records carry.
 */
public class AppLogProxy {
    private static final Map<String, String> headerInfo = new HashMap<>();

    public static String getDid() {
        return LuckyCatConfigManager.getInstance().getDeviceId();
    }

    public static synchronized void setHeaderInfo(HashMap<String, String> info) {
        if (info != null) {
            headerInfo.putAll(info);
        }
    }
}
