package com.tt.rewards.game;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;
import com.tt.ug.reward.game.LuckyCatConfigManager;

/**
 * The host configuration as this package reads it, from LuckyCatConfigManager.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** On when the host's WebView config asks for a WebView made ahead of use. */
    public boolean isWebViewPoolEnabled() {
        LuckyCatConfig config = LuckyCatConfigManager.getInstance().getConfig();
        ILuckyCatWebviewConfig webviewConfig = config == null ? null : config.getWebviewConfig();
        return webviewConfig != null && webviewConfig.isNeedPrecreate();
    }
}
