/*
 * Sends a POST to the common request URL from LuckyCatSettings and reports the result to an
 * IRequestCommonCallback. The body holds the given type and the extra object as a string. The
 * constructor passes the callback through ZeusTransformUtils.wrapperContextForParams before
 * storing it, so every later call goes through that wrapper. run() makes the network call and
 * parses the reply on whatever thread executes it, then posts each outcome to the main looper, so
 * callbacks fire on the main thread. A reply without a data field still counts as success here and
 * delivers an empty JSONObject.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

public class CommonRequestTask implements Runnable {
    private JSONObject extra;
    private String type;
    private IRequestCommonCallback callback;

    public CommonRequestTask(String type, JSONObject extra, IRequestCommonCallback callback){
       this.callback = (IRequestCommonCallback)ZeusTransformUtils.wrapperContextForParams(callback,IRequestCommonCallback.class,"com.byted.rewards");
       this.type = type;
       this.extra = extra;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String baseUrl = LuckyCatSettings.getInstance().getCommonRequestUrl();
            StringBuilder url = new StringBuilder(baseUrl);
            JSONObject params = new JSONObject();
            params.put("type", type);
            // extra is sent as its JSON text under the key extra, not as a nested object; a null
            // extra throws here and ends in the catch branch with 90003.
            params.put("extra", extra.toString());
            NetResponse response = LuckyCatSettings.getInstance().executePost(LuckyCatConfigManager.REQUEST_TYPE_API, url.toString(), params);

            // An empty or null body stops the task before parsing, because new JSONObject on empty
            // text would throw and be reported as 90003 instead of 90001.
            if (TextUtils.isEmpty(response.getContent())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // response empty
                            callback.onError(90001, "response empty");
                        }
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(response.getContent());
            // When JsonResultUtils rejects the body, err_no and err_tips are read inside the
            // posted runnable; optInt and optString give 0 and an empty string when the keys are
            // absent.
            if (!JsonResultUtils.isSuccess(json)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final int errCode = json.optInt("err_no");
                        final String errTips = json.optString("err_tips");
                        if (callback != null) {
                            callback.onError(errCode, errTips);
                        }
                    }
                });
                return;
            }

            // optJSONObject returns null both when data is missing and when it is not an object,
            // and either case leads to onSuccess with an empty object.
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
                            callback.onSuccess(new JSONObject());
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
                        callback.onError(90003, throwable.toString());
                    }
                }
            });
        }
    }
}
