/*
 * Fetches data from the configured fetch URL and reports the result on the main thread. run
 * performs a blocking GET through LuckyCatConfigManager, then checks in order for empty content, a
 * non-success JSON result and a missing data object. Every path, including thrown errors, posts
 * exactly one onSuccess or onFailed to the callback.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

public class FetchDataTask implements Runnable {
    private IRequestNetworkCallback callback;

    public FetchDataTask(IRequestNetworkCallback callback) {
        this.callback = (IRequestNetworkCallback) ZeusTransformUtils.wrapperContextForParams(callback, IRequestNetworkCallback.class, "com.byted.rewards");
    }

    @Override
    public void run() {
        // All callbacks go through this handler so they run on the main looper, not on the worker
        // thread that called run.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String url = LuckyCatConfigManager.getInstance().getFetchDataUrl();
            NetResponse netResponse = LuckyCatConfigManager.getInstance().executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, url);
            // A null response also ends as a failure: getContent then throws and the catch below
            // reports 90003.
            if (TextUtils.isEmpty(netResponse.getContent())) {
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
            final JSONObject json = new JSONObject(netResponse.getContent());
            if (!JsonResultUtils.isSuccess(json)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // optInt and optString fall back to 0 and an empty string when the server
                        // omits these fields.
                        int errNo = json.optInt("err_no");
                        String errTips = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errNo, errTips);
                        }
                    }
                });
                return;
            }
            final JSONObject data = json.optJSONObject("data");
            if(data!=null){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }

                    }
                });
            }else{

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90002, "data_empty");
                        }
                    }
                });
            }


        } catch (final Throwable exception) {
            // Catches any Throwable, including JSONException from malformed content, and reports
            // it as 90003 with the exception text.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, exception.toString());
                    }
                }
            });
        }

    }

}
