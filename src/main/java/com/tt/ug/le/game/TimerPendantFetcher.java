package com.tt.ug.le.game;

import android.os.Handler;
import android.os.Looper;

import com.tt.rewards.game.ShortPlayPendantModel;
import com.tt.ug.reward.game.JsonResultUtils;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import org.json.JSONObject;

/**
 * The timer pendant's model: a.a(callback) asks the server for the user's timer task (rounds left, seconds per
 * round, bubble text, amount) and answers on the main thread; -1 when the server refuses, -2 when no answer.
 */
public class TimerPendantFetcher {
    static final String PATH = "pendant/timer";

    public static final TimerPendantFetcher a = new TimerPendantFetcher();

    public void a(final LoadCallback<ShortPlayPendantModel> callback) {
        TaskExecutor.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
                JSONObject json = new JSONObject(config.executeGet(LuckyCatConfigManager.REQUEST_TYPE_API,
                        config.getBaseUrl() + PATH).getContent());
                if (JsonResultUtils.isSuccess(json) && json.optJSONObject("data") != null) {
                    ShortPlayPendantModel model = ShortPlayPendantModel.from(json.getJSONObject("data"));
                    main.post(() -> callback.a(model));
                } else {
                    main.post(() -> callback.a(-1, json.optString("err_tips")));
                }
            } catch (Exception e) {
                main.post(() -> callback.a(-2, String.valueOf(e)));
            }
        });
    }
}
