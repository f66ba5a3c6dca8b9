package com.tt.ug.reward.game;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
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
        // the offline resources start once the settings are in
        LizardHelper.INSTANCE.init();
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

    /** The host's login changed: the server settings, which are the user's, are fetched again. */
    public void onAccountRefresh(boolean isLogin) {
        fetchSettings();
    }

    /** The schema of the sign-in task: goReward and openSchema open the sign-in for it. */
    public static final String SIGNIN_SCHEMA = "sslocal://polaris/task?task_key=sign_in";

    public boolean openSchema(Context context, String schema) {
        if (isSigninSchema(schema)) {
            SigninHelper.INSTANCE.openSignin(context, new IGoRewardCallback() {
                @Override
                public void onSuccess(JSONObject data, IExposeView exposeView) {
                }

                @Override
                public void onFail(int code, String msg) {
                    Logger.d(TAG, "sign-in failed: " + code + " " + msg);
                }
            });
            return true;
        }
        return RewardUrlUtils.openUrl(context, schema, true);
    }

    /** Does the task the schema names: the sign-in for a sign-in schema, else opens the schema. */
    public void goReward(Context context, SchemaModel model, IGoRewardCallback callback) {
        String schema = model == null ? null : model.getUrl();
        if (isSigninSchema(schema)) {
            SigninHelper.INSTANCE.openSignin(context, callback);
        } else if (openSchema(context, schema)) {
            callback.onSuccess(null, null);
        } else {
            callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.getFirst(), IGoRewardCallback.CODE_CONTEXT_ILLEGAL.getSecond());
        }
    }

    /**
     * For sign_in: the sign-in schema while today is not signed yet, else an empty schema; for another task the
     * schema that the server's task query gives.
     */
    public void checkTaskReward(String taskKey, ICheckRewardCallback callback) {
        if (!"sign_in".equals(taskKey)) {
            TaskUpdateService.queryTask(taskKey, (data, code, msg) -> {
                if (data != null) {
                    callback.onSuccess(new CheckRewardResult(data.optString("schema")));
                } else {
                    callback.onFail(code, msg);
                }
            });
            return;
        }
        SigninHelper.INSTANCE.checkSigninStatus((canSign, msg) -> {
            callback.onSuccess(new CheckRewardResult(canSign ? SIGNIN_SCHEMA : ""));
            return kotlin.Unit.INSTANCE;
        });
    }

    private static boolean isSigninSchema(String schema) {
        return PolarisUrlUtils.isPolarisUrl(schema) && "sign_in".equals(Uri.parse(schema).getQueryParameter("task_key"));
    }

    /** Opens the model's page through the SDK's page schema. */
    public boolean openSchema(Context context, SchemaModel model) {
        LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
        return openSchema(context, UrlUtils.toSchema(model, config.getSchemaHost(), config.getSchemaPath()));
    }

    /** The task tab for the host: the task page as a fragment. */
    public ITaskTabFragment getTaskTabFragment() {
        return new TaskTabFragment();
    }

    /** Holds at most one CPM listener; registering again replaces it. */
    public void registerCpmListener(ICpmCallback callback) {
        cpmCallback = callback;
    }

    public void unregisterCpmListener() {
        cpmCallback = null;
    }

    /** The user's notice (what the rewards brought so far) from the server, on the main thread. */
    public void queryNoticeInfo(IGetNoticeInfoCallback callback) {
        TaskUpdateService.request("notice/info", null, null, (data, code, msg) -> {
            if (data != null) {
                callback.onSuccess(data);
            } else {
                callback.onFailed(code, msg);
            }
        });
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
