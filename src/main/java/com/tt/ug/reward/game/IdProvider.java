package com.tt.ug.reward.game;

/**
 * Ids for the request token: the host app id, and the advertising id.
 */
public class IdProvider {
    public static String getAid() {
        return LuckyCatConfigManager.getInstance().getAppId();
    }

    public static String getUid() {
        return LuckyCatConfigManager.getInstance().getOaid();
    }
}
