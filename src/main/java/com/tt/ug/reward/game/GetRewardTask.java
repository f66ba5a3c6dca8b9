/*
 * Posts a JSON body to a reward endpoint and passes the returned data object to an
 * IGetRewardCallback on the main thread. The callback is wrapped by
 * ZeusTransformUtils.wrapperContextForParams before it is stored. run() performs the request and
 * parsing on the calling thread and posts each outcome to the main looper. Failures reach onFailed
 * with one of four codes: 90001 for an empty body, the server's err_no and err_tips when
 * JsonResultUtils rejects the reply, 90002 when data is missing, and 90003 for any thrown
 * exception. Only a present data object reaches onSuccess.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

// Requests a reward from the reward base url plus the given path
public class GetRewardTask implements Runnable {
    private String path;
    private JSONObject params;
    private IGetRewardCallback callback;

    public GetRewardTask(String url, JSONObject params, IGetRewardCallback callback) {
        this.callback =(IGetRewardCallback)ZeusTransformUtils.wrapperContextForParams(callback,IGetRewardCallback.class,"com.byted.rewards");
        // path holds the url argument as a suffix, not a full address: with base B and url "/x"
        // the request goes to B + "/x".
        path = url;
        this.params = params;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String baseUrl = LuckyCatSettings.getInstance().getRewardBaseUrl();

            StringBuilder url = new StringBuilder(baseUrl).append(path);
            // A null params is replaced with an empty object so executePost always gets a body;
            // the replacement stays in the field, so running the same task again reuses it.
            if (null == params) {
                params = new JSONObject();
            }
            NetResponse response = LuckyCatSettings.getInstance().executePost(LuckyCatConfigManager.REQUEST_TYPE_API,
                    url.toString(), params);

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

            // Parsing comes only after the empty check, so from here a non-empty but malformed
            // body is what reaches the catch branch with 90003.
            final JSONObject json = new JSONObject(response.getContent());

            if (!JsonResultUtils.isSuccess(json)) {
                // request error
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

            // optJSONObject gives null for a missing or non-object data value, and both cases are
            // reported as 90002.
            final JSONObject data = json.optJSONObject("data");
            if (data != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data);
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
