/*
 * Looks up the rit for a task key and returns it as a decimal string through ITaskInfoCallback. It
 * does this by posting {"task_key": taskKey} to the task info URL. The constructor wraps the
 * callback with ZeusTransformUtils.wrapperContextForParams. run() performs the request and parsing
 * on the calling thread and posts each outcome to the main looper. A rit counts only when it is
 * nonzero.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

/**
 * 获取某种模式的rit
 */
public class TaskInfoTask implements Runnable {
    private String taskKey;
    private ITaskInfoCallback callback;

    public TaskInfoTask(String taskKey, ITaskInfoCallback callback){
        this.callback = (ITaskInfoCallback)ZeusTransformUtils.wrapperContextForParams(callback,ITaskInfoCallback.class,"com.byted.rewards");
        this.taskKey = taskKey;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String baseUrl = LuckyCatSettings.getInstance().getTaskInfoUrl();
            StringBuilder url = new StringBuilder(baseUrl);
            // A fresh body is built on each run, so task_key is the only field sent; a null
            // taskKey leaves the body empty, because org.json put with a null value removes the
            // key.
            JSONObject params = new JSONObject();
            params.put("task_key", taskKey);
            NetResponse response = LuckyCatSettings.getInstance().executePost(LuckyCatConfigManager.REQUEST_TYPE_API, url.toString(), params);
            if (TextUtils.isEmpty(response.getContent())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // response empty
                            callback.onFailed(90001, "response empty");
                        }
                    }
                });
                return;
            }
            final JSONObject json = new JSONObject(response.getContent());
            // On rejection, err_no and err_tips are read in the posted runnable; missing keys give
            // 0 and an empty string.
            if (!JsonResultUtils.isSuccess(json)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final int errCode = json.optInt("err_no");
                        final String errTips = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errCode, errTips);
                        }
                    }
                });
                return;
            }
            final JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // optLong yields 0 when rit is missing or not numeric, so 0 serves as the no-rit
                // marker: data {"rit":945} gives onSuccess("945"), while {} or {"rit":0} gives
                // onFailed(-1, ...).
                final long rit = data.optLong("rit");
                if (rit != 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(Long.toString(rit));
                            }
                        }
                    });
                } else {
                    // A zero rit and a missing data object both report -1 with the same message,
                    // so the callback cannot tell the two apart.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(-1, "rit id is empty");
                            }
                        }
                    });
                }
            } else {
                // request success, but no data field
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(-1, "rit id is empty");
                        }
                    }
                });
            }

        } catch (Throwable throwable) {
            // encoding a json... maybe thrown an exception
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, throwable.toString());
                    }
                }
            });
        }
    }
}
