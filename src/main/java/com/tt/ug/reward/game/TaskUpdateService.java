package com.tt.ug.reward.game;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus;
import com.bytedance.ug.sdk.luckycat.api.custom_task.UpdateMultiTimeTaskResult;
import com.bytedance.ug.sdk.luckycat.api.custom_task.UpdateOneTimeTaskResult;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.tt.ug.le.game.TaskExecutor;

import org.json.JSONObject;

/**
 * The custom tasks on the reward server: a one-time task's status and update, a multi-time task's progress and
 * update, receiving a task's reward. Requests run off the main thread and every answer reaches its callback on
 * the main thread; failures carry 90001 (empty answer), the server's err_no and err_tips, 90002 (no data) or
 * 90003. CustomTaskManager calls the static forms, the step flows (OneTime/MultiTimeTaskSelfCallback) the
 * instance forms through INSTANCE.
 */
public class TaskUpdateService {
    public static final TaskUpdateService INSTANCE = new TaskUpdateService();

    public interface ReceiveCallback {
        void onResult(boolean result, int code, String msg, JSONObject data);
    }

    public interface Answer {
        /** data is null on failure. */
        void onAnswer(JSONObject data, int code, String msg);
    }

    /** Another task's state (an entrance's, a reward check's): GET task/query/taskKey. */
    public static void queryTask(String taskKey, Answer answer) {
        request("task/query/" + taskKey, taskKey, null, answer);
    }

    public static void queryOneTimeTaskStatus(String taskKey, final IOneTimeTaskCallback callback) {
        request("custom_task/status", taskKey, null, (data, code, msg) -> {
            if (data != null) {
                callback.onSuccess(status(data));
            } else {
                callback.onFailed(code, msg);
            }
        });
    }

    /** Reports step more steps done; showToast shows the server's text on the reward. */
    public static void updateOneTimeTask(String taskKey, final boolean showToast, int step,
                                         final IUpdateOneTimeTaskCallback callback, TaskExtra taskExtra) {
        request("custom_task/update", taskKey, body("step", step, taskExtra), (data, code, msg) -> {
            if (data != null) {
                toast(showToast, data);
                callback.onResult(new UpdateOneTimeTaskResult(true, data.optBoolean("auto_reward"),
                        data.optInt("reward_amount"), data.optString("reward_type"), 0, null));
            } else {
                callback.onResult(new UpdateOneTimeTaskResult(false, false, 0, "", code, msg));
            }
        });
    }

    /** Sets the task's progress to progress steps; the callback gets the new status. */
    public void updateOneTimeTask(String taskKey, final IOneTimeTaskCallback callback, int progress, TaskExtra taskExtra) {
        request("custom_task/update", taskKey, body("progress", progress, taskExtra), (data, code, msg) -> {
            if (data != null) {
                callback.onSuccess(status(data.optJSONObject("status")));
            } else {
                callback.onFailed(code, msg);
            }
        });
    }

    public static void queryMultiTimeTaskProgress(String taskKey, final IMultiTimeTaskCallback callback) {
        request("custom_task/progress", taskKey, null, (data, code, msg) -> {
            if (data != null) {
                callback.onSuccess(progress(data));
            } else {
                callback.onFailed(code, msg);
            }
        });
    }

    /** Adds progressValue to the task's progress; showToast shows the server's text on the reward. */
    public static void updateMultiTimeTask(String taskKey, final boolean showToast, int progressValue,
                                           final IUpdateMultiTimeTaskCallback callback, TaskExtra taskExtra) {
        request("custom_task/progress/update", taskKey, body("progress", progressValue, taskExtra), (data, code, msg) -> {
            if (data != null) {
                toast(showToast, data);
                callback.onResult(new UpdateMultiTimeTaskResult(true, data.optInt("reward_amount"), data.optString("reward_type"), 0, null));
            } else {
                callback.onResult(new UpdateMultiTimeTaskResult(false, 0, "", code, msg));
            }
        });
    }

    /** Adds progressValue to the task's progress; the callback gets the new progress. */
    public void updateMultiTimeTask(String taskKey, int progressValue, final IMultiTimeTaskCallback callback, TaskExtra taskExtra) {
        request("custom_task/progress/update", taskKey, body("progress", progressValue, taskExtra), (data, code, msg) -> {
            if (data != null) {
                callback.onSuccess(progress(data.optJSONObject("progress")));
            } else {
                callback.onFailed(code, msg);
            }
        });
    }

    /** Receives what the task has done and not yet received; data holds reward_type and reward_amount. */
    public static void receiveTaskReward(String taskKey, final ReceiveCallback callback) {
        request("custom_task/reward", taskKey, new JSONObject(), (data, code, msg) -> callback.onResult(data != null, code, msg, data));
    }

    private static TaskStatus status(JSONObject s) {
        return new TaskStatus(s.optString("task_key"), s.optBoolean("is_auto_reward"), s.optInt("status_code"), s.optInt("current"),
                s.optInt("target"), s.optInt("step_count_received"), s.optString("reward_type"), s.optString("receive_method"));
    }

    private static TaskProgress progress(JSONObject p) {
        return new TaskProgress(p.optString("task_key"), p.optBoolean("is_auto_reward"), p.optInt("progress_value"),
                p.optInt("count_done"), p.optInt("total_step_count"), p.optInt("reward_received_count"),
                p.optInt("reward_unreceived_count"), p.optInt("reward_amount_total"), p.optInt("reward_can_receive"),
                p.optInt("reward_received_value"), p.optString("reward_type"), p.optString("receive_method"));
    }

    private static JSONObject body(String name, int value, TaskExtra extra) {
        JSONObject body = new JSONObject();
        try {
            body.put(name, value);
            if (extra != null) {
                body.put("task_extra", new JSONObject().put("reward_type", extra.getRewardType()).put("amount", extra.getAmount())
                        .put("scene", extra.getScene()).put("extra", extra.getExtra()));
            }
        } catch (Exception ignored) {
            // numbers and strings always fit
        }
        return body;
    }

    private static void toast(boolean showToast, JSONObject data) {
        LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
        if (showToast) {
            config.showToast(config.getAppContext(), data.optString("content"));
        }
    }

    /**
     * The SDK's reward-server call (also the withdraw's and the Alipay account's): GET (body null, the task key if
     * any in the query) or POST (the task key in the body) to the API endpoint, answered as the class says.
     */
    public static void request(final String endpoint, final String taskKey, final JSONObject body, final Answer answer) {
        TaskExecutor.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
                String url = config.getBaseUrl() + endpoint;
                NetResponse response;
                if (body == null && taskKey != null) {
                    url = Uri.parse(url).buildUpon().appendQueryParameter("task_key", taskKey).build().toString();
                }
                if (body == null) {
                    response = config.executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, config.processUrl(url, true));
                } else {
                    body.put("task_key", taskKey);
                    response = config.executePost(LuckyCatConfigManager.REQUEST_TYPE_API, config.processUrl(url, true), body);
                }
                if (TextUtils.isEmpty(response.getContent())) {
                    main.post(() -> answer.onAnswer(null, 90001, "response empty"));
                    return;
                }
                final JSONObject json = new JSONObject(response.getContent());
                final JSONObject data = json.optJSONObject("data");
                if (!JsonResultUtils.isSuccess(json)) {
                    main.post(() -> answer.onAnswer(null, json.optInt("err_no"), json.optString("err_tips")));
                } else if (data == null) {
                    main.post(() -> answer.onAnswer(null, 90002, "data empty"));
                } else {
                    main.post(() -> answer.onAnswer(data, 0, null));
                }
            } catch (final Throwable t) {
                main.post(() -> answer.onAnswer(null, 90003, t.toString()));
            }
        });
    }
}
