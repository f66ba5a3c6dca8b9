/*
 * Fetches the current user's info with a GET on the user info URL from LuckyCatSettings and hands
 * a UserInfoModel to an IGetUserInfoCallback. The request and the conversion of data through
 * UserInfoModel.extract both run on the calling thread inside the try block. An extract failure is
 * therefore reported as 90003, and only the finished model is posted to the main looper. Empty
 * bodies, server-side failures and a missing data field are reported through onFailed, also on the
 * main thread.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetUserInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.UserInfoModel;

import org.json.JSONObject;

public class GetUserInfoTask implements Runnable {
    private IGetUserInfoCallback callback;

    public GetUserInfoTask(IGetUserInfoCallback callback) {
        // The callback passes through ZeusTransformUtils.wrapperContextForParams before it is
        // stored; later calls reach that wrapper, and a null check guards each one.
        this.callback =(IGetUserInfoCallback)ZeusTransformUtils.wrapperContextForParams(callback,IGetUserInfoCallback.class,"com.byted.rewards");
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String baseUrl = LuckyCatSettings.getInstance().getUserInfoUrl();
            StringBuilder url = new StringBuilder(baseUrl);
            // No body is sent; the StringBuilder only copies the base URL, which is used as given.
            NetResponse response = LuckyCatSettings.getInstance().executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, url.toString());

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
                // request error
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // err_no and err_tips are read when the runnable executes on the main
                        // thread; missing keys yield 0 and an empty string.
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
                // extract runs here, on the calling thread, so only the built model crosses to the
                // main looper.
                final UserInfoModel model = UserInfoModel.extract(data);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(model);
                        }
                    }
                });
            } else {
                // request success, but no data field
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90002, "data empty");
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
