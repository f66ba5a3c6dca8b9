/*
 * Requests a fixed set of init settings keys with a GET and reports the returned data object to an
 * InitSettingsCallback as a JSON string. It also saves that same string in shared preferences
 * under init_settings. run() posts every callback to the main looper, while the network call,
 * parsing and preference write stay on the calling thread. The success callback is posted before
 * the write, so it may run before the value is stored. Anything thrown in run() is reported with
 * 90003 and also logged under the PL tag.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import org.json.JSONObject;

public class InitSettingsTask implements Runnable {

    private InitSettingsCallback callback;

    public InitSettingsTask(InitSettingsCallback callback) {
        this.callback = (InitSettingsCallback) ZeusTransformUtils.wrapperContextForParams(callback, InitSettingsCallback.class, "com.byted.rewards");
    }

    @Override
    public void run() {
        try {
            Logger.d("PL", "InitSettingRequest run");
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            String baseUrl = LuckyCatSettings.getInstance().getInitSettingsUrl();
            StringBuilder url = new StringBuilder(baseUrl);
            // The keys are joined with commas after &keys=, giving base +
            // "&keys=next_req_interval,req_frequency_control_switch,next_refresh,max_get_inv_code_t,inv_code_patterns";
            // adding a key means adding another comma and name here.
            url.append("&keys=")
                    .append("next_req_interval")
                    .append(",")
                    .append("req_frequency_control_switch")
                    .append(",")
                    .append("next_refresh")
                    .append(",")
                    .append("max_get_inv_code_t")
                    .append(",")
                    .append("inv_code_patterns");
            NetResponse response = LuckyCatSettings.getInstance().executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, url.toString());
            if (TextUtils.isEmpty(response.getContent())) {
                // response empty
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
            // Parsing happens only after the empty check, so a malformed non-empty body is
            // reported through the catch branch as 90003.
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
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data.toString());
                        }
                    }
                });
                // The write happens only on success with a data object; every failure path leaves
                // any earlier stored init_settings value as it was.
                SharePrefHelper.getInstance().setPref("init_settings", data.toString());
            } else {
                // request success, but no data field
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90002, "data_empty");
                        }
                    }
                });
            }
        } catch (Throwable t)  {
            // The mainHandler from the try block is out of scope in the catch, so a new
            // main-looper Handler is created here.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, t.toString());
                    }
                }
            });
            Logger.d("PL", t.getMessage(), t);
        }
    }

    /**
     * Callback used only by this task: onSuccess receives data.toString() rather than the
     * JSONObject, and the fixed failure messages use underscores, such as response_empty and
     * data_empty.
     */
    public interface InitSettingsCallback {
        void onFailed(int errCode, String errMsg);

        void onSuccess(String data);
    }
}
