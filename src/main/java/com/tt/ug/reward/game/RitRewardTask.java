/*
 * Posts a task key to the rit reward URL and turns the returned data into a RitRewardInfo
 * delivered through RitRewardCallback. The caller's params object, or a new one if it is null,
 * receives the task_key entry and becomes the request body. Fields are read from data on the
 * calling thread, and the result object is built on the main looper. Failures come through
 * onFailed with one of four codes: 90001, the server's err_no, -1 for missing data, or 90003 for
 * exceptions.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

public class RitRewardTask implements Runnable {

    private String taskKey;
    private JSONObject params;
    private RitRewardCallback callback;

    public RitRewardTask(String taskKey, JSONObject params, RitRewardCallback callback) {
        this.callback =(RitRewardCallback)ZeusTransformUtils.wrapperContextForParams(callback,RitRewardCallback.class,"com.byted.rewards");
        this.taskKey = taskKey;
        this.params = params;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String baseUrl = LuckyCatSettings.getInstance().getRitRewardUrl();
            StringBuilder url = new StringBuilder(baseUrl);
            if (null == params) {
                params = new JSONObject();
            }
            // put writes into the same JSONObject the caller passed, so after run() the caller's
            // object also holds task_key and any earlier task_key is overwritten; with a null
            // taskKey, org.json put removes the key instead.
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
                // Defaults apply when keys are missing: rit 0, custom_reward_type 1 and
                // reward_type empty. For data {"rit":123} the callback gets RitRewardInfo("123",
                // parseReturnValue(data), 1, ""), and a rit of 0 still goes to onSuccess as "0".
                final long optLong = data.optLong("rit", 0);
                final int customRewardType = data.optInt("custom_reward_type", 1);
                final String rewardType = data.optString("reward_type");
                final int returnValue = RewardUrlUtils.parseReturnValue(data);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(new RitRewardInfo(Long.toString(optLong), returnValue, customRewardType, rewardType));

                        }
                    }
                });
            } else {
                // Here -1 with "rit id is empty" stands for a missing data object, not for a zero
                // rit.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(-1, "rit id is empty");
                        }
                    }
                });
            }

        } catch (Throwable th) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, th.toString());
                    }
                }
            });
        }
    }

    /**
     * Callback used only by this task; success carries the rit as a string along with the return
     * value and reward type fields.
     */
    public interface RitRewardCallback {
        void onFailed(int errCode, String str);

        void onSuccess(RitRewardInfo ritRewardInfo);
    }
}
