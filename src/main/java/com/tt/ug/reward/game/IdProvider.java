package com.tt.ug.reward.game;

/**
 * Ids for the request token: the host app id, and the advertising id.
 */
public class IdProvider {
    private static volatile SdkConfig redConfig;

    /** Keeps the host's SDK config the ids are read with. */
    public static void init(SdkConfig config) {
        redConfig = config;
    }

    public static String getAid() {
        return LuckyCatConfigManager.getInstance().getAppId();
    }

    public static String getUid() {
        return LuckyCatConfigManager.getInstance().getOaid();
    }
}
