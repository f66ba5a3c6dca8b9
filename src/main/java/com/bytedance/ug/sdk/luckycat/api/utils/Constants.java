package com.bytedance.ug.sdk.luckycat.api.utils;

import com.tt.ug.reward.game.LuckyCatConfigManager;

public class Constants {
    /** Referer of the SDK's pages when the caller gives none. */
    public static final String http_refer = LuckyCatConfigManager.DEFAULT_HOST + "/";
}
