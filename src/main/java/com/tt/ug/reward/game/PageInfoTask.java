/*
 * Loads page info with a GET on the page info URL from LuckyCatSettings, optionally narrowed by a
 * page name, and passes the raw data object to an IRequestNetworkCallback. The constructor wraps
 * the callback with ZeusTransformUtils.wrapperContextForParams. run() does the request and parsing
 * on the calling thread and posts each outcome to the main looper. onSuccess is reached only when
 * the body passes JsonResultUtils.isSuccess and holds a data object; the other outcomes go to
 * onFailed.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

public class PageInfoTask implements Runnable {
    private String page;
    private IRequestNetworkCallback callback;

    public PageInfoTask(String page, IRequestNetworkCallback callback) {
        this.callback =(IRequestNetworkCallback)ZeusTransformUtils.wrapperContextForParams(callback,IRequestNetworkCallback.class,"com.byted.rewards");
        this.page = page;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String baseUrl = LuckyCatSettings.getInstance().getPageInfoUrl();
            StringBuilder url = new StringBuilder(baseUrl);
            // An empty or null page leaves the base URL untouched, while page "home" yields base +
            // "&polaris_page=home", with the value appended as given.
            if (!TextUtils.isEmpty(page)) {
                url.append("&polaris_page=").append(page);
            }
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

            // Parsing happens only after the empty check, so from here a malformed non-empty body
            // is what ends in the catch branch with 90003.
            final JSONObject json = new JSONObject(response.getContent());

            if (!JsonResultUtils.isSuccess(json)) {
                // request error
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // err_no and err_tips are read on the main thread when the runnable
                        // executes; missing keys give 0 and an empty string.
                        final int errCode = json.optInt("err_no");
                        final String errTips = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errCode, errTips);
                        }
                    }
                });

                return;
            }

            // optJSONObject returns null both when data is absent and when it is not an object,
            // such as a string or array, and both cases end in 90002.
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
