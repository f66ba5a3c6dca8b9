/*
 * Fetches profit reminder data with a GET on the profit remind URL and delivers a
 * ProfitRemindModel through this task's own ProfitRemindCallback interface. The request, parsing
 * and success checks run on the calling thread. Every callback, including the
 * ProfitRemindModel.extract call itself, runs in a runnable posted to the main looper. Because
 * extract runs outside the try block, an exception it throws is not turned into a 90003 callback.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel;

import org.json.JSONObject;

public class ProfitRemindTask implements Runnable {

    private ProfitRemindCallback callback;

    public ProfitRemindTask(ProfitRemindCallback callback) {
        // The callback is wrapped by ZeusTransformUtils.wrapperContextForParams before storage,
        // and every later call checks it for null.
        this.callback =(ProfitRemindCallback)ZeusTransformUtils.wrapperContextForParams(callback,ProfitRemindCallback.class,"com.byted.rewards");
    }

    public void run() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String baseUrl = LuckyCatSettings.getInstance().getProfitRemindUrl();
            StringBuilder sb = new StringBuilder(baseUrl);
            NetResponse response = LuckyCatSettings.getInstance().executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, sb.toString());
            if (TextUtils.isEmpty(response.getContent())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90001, "response_empty");
                        }
                    }
                });
                return;
            }
            final JSONObject json = new JSONObject(response.getContent());
            // On a rejected reply, err_no and err_tips are read inside the posted runnable, giving
            // 0 and an empty string when absent.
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
            // A missing or non-object data value is reported as 90002 before any model is built.
            if (data == null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90002, "data_empty");
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The conversion runs on the main thread, after run() has left its try
                        // block.
                        final ProfitRemindModel profitRemindModel = ProfitRemindModel.extract(data);
                        if (callback != null) {
                            callback.onSuccess(profitRemindModel);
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
     * Callback used only by this task: failures carry the server err_no or a fixed code with an
     * underscore message, and success carries the model built from data.
     */
    public interface ProfitRemindCallback {
        void onFailed(int errCode, String str);

        void onSuccess(ProfitRemindModel profitRemindModel);
    }
}
