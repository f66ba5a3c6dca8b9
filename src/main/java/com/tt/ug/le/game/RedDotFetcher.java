package com.tt.ug.le.game;

import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.PageInfoTask;

import org.json.JSONObject;

/**
 * The red dot: c() fetches the task page's state from the server (what is left to do today); the data is
 * kept for b() and handed to the red-dot config, which tells the host's listeners.
 */
public class RedDotFetcher {
    private static final RedDotFetcher INSTANCE = new RedDotFetcher();

    private volatile JSONObject data;

    public static RedDotFetcher a() {
        return INSTANCE;
    }

    public void c() {
        TaskExecutor.execute(new PageInfoTask("task", new IRequestNetworkCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                data = result;
                LuckyCatConfig config = LuckyCatConfigManager.getInstance().getConfig();
                if (config != null && config.getRedDotConfig() != null) {
                    config.getRedDotConfig().onRedDotChanged(result);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                Logger.e("RedDot", "red dot fetch failed: " + errCode + " " + errMsg);
            }
        }));
    }

    public JSONObject b() {
        return data;
    }
}
