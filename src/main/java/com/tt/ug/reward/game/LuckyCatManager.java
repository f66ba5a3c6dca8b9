package com.tt.ug.reward.game;

import android.app.Application;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.le.game.TaskExecutor;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK core: its init (configuration, then the server settings into SettingsManager), schema opening and
 * the task-reward listeners.
 */
public class LuckyCatManager {
    private static final String TAG = "LuckyCatManager";
    private static final LuckyCatManager INSTANCE = new LuckyCatManager();

    private final List<ITaskRewardListener> taskRewardListeners = new CopyOnWriteArrayList<>();
    private volatile boolean ready;
    private volatile ICpmCallback cpmCallback;

    public static LuckyCatManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, LuckyCatConfig config) {
        LuckyCatConfigManager.getInstance().init(application, config);
        SettingsManager.init(application);
        ready = true;
        fetchSettings();
    }

    /** True once init has run. */
    public boolean isReady() {
        return ready;
    }

    /** Fetches the server settings in the background; they land in SettingsManager. */
    public void fetchSettings() {
        TaskExecutor.execute(new InitSettingsTask(new InitSettingsTask.InitSettingsCallback() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                Logger.e(TAG, "settings fetch failed: " + errCode + " " + errMsg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    SettingsManager.INSTANCE.updateSettings(new JSONObject(data));
                } catch (Exception e) {
                    Logger.e(TAG, "bad settings", e);
                }
            }
        }));
    }

    /** The host's login changed: the account's binding to this device is checked again. */
    public void onAccountRefresh(boolean isLogin) {
        AccountBindingManager.INSTANCE.handleAccountRefresh(isLogin);
    }

    public boolean openSchema(Context context, String schema) {
        return RewardUrlUtils.openUrl(context, schema, true);
    }

    /** Opens the model's page through the SDK's page schema. */
    public boolean openSchema(Context context, SchemaModel model) {
        LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
        return openSchema(context, UrlUtils.toSchema(model, config.getSchemaHost(), config.getSchemaPath()));
    }

    /** Holds at most one CPM listener; registering again replaces it. */
    public void registerCpmListener(ICpmCallback callback) {
        cpmCallback = callback;
    }

    public void unregisterCpmListener() {
        cpmCallback = null;
    }

    public void registerTaskRewardListener(ITaskRewardListener listener) {
        if (listener != null && !taskRewardListeners.contains(listener)) {
            taskRewardListeners.add(listener);
        }
    }

    public void unregisterTaskRewardListener(ITaskRewardListener listener) {
        taskRewardListeners.remove(listener);
    }

    public void reportRewardResult(int returnValue, JSONObject bizExtra) {
        for (ITaskRewardListener listener : taskRewardListeners) {
            listener.onRewardResult(returnValue, bizExtra);
        }
    }

    public void reportRewardError(int errCode, String errMsg) {
        for (ITaskRewardListener listener : taskRewardListeners) {
            listener.onRewardError(errCode, errMsg);
        }
    }
}
