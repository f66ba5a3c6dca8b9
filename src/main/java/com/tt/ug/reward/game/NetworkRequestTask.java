/*
 * Performs a generic HTTP GET or JSON POST described by strings and reports the outcome to a
 * Callback on the main thread. run rejects non-HTTP URLs and turns the params JSON into a map with
 * common parameters added. It parses the body string as a JSON object of request headers and sends
 * the request through LuckyCatConfigManager. Every path posts one callback: onSuccess with content
 * and header, or onFailed with a code and message.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequestTask implements Runnable {
    private final String url;
    private final String method;
    private final String params;
    private final String contentType;
    private final String body;
    private Callback callback;

    /**
     * onSuccess gets the raw response content and header; onFailed gets either a fixed code such
     * as 90004 or the code and message taken from the response.
     */
    public interface Callback {
        void onSuccess(String content, String header);

        void onFailed(int code, String msg);
    }

    public NetworkRequestTask(String url, String method, String params, String contentType, String body, Callback callback) {
        Callback wrappedCallback = (Callback) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "com.byted.rewards");
        this.url = url;
        this.method = method;
        this.params = params;
        this.contentType = contentType;
        this.callback = wrappedCallback;
        this.body = body;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            String url = this.url;
            String method = this.method;
            String params = this.params;
            String body = this.body;
            // Starts as NetResponse.DEFAULT rather than null. A method other than get or post, or
            // a post whose contentType is not "json", therefore sends nothing, and the result
            // depends on what DEFAULT reports.
            NetResponse netResponse = NetResponse.DEFAULT;
            if (!PolarisUrlUtils.isHttpUrl(url)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90004, "request_not_http");
                        }
                    }
                });
                return;
            }

            if (PolarisUrlUtils.isHttpUrl(url)) {
                Uri parse = Uri.parse(url);
                Map params_temp;
                if (!TextUtils.isEmpty(params)) {
                    JSONObject jsonParams = new JSONObject(params);
                    params_temp = JsonUtils.toStringMap(jsonParams);
                } else {
                    params_temp = new HashMap();
                }
                // Common parameters are merged into this map, which only the GET branch uses; the
                // POST branch sends the raw params JSON instead.
                LuckyCatConfigManager.getInstance().addCommonParams(params_temp, true);
                Map headers = null;
                // The body string is parsed as a JSON object of request headers rather than sent
                // as payload; when it is empty, headers stays null.
                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonHeaders = new JSONObject(body);
                    headers = JsonUtils.toStringMap(jsonHeaders);
                }

                // Matching is case-insensitive, so "GET" works too; a null method throws here and
                // is reported as 90003.
                if (method.toLowerCase().equals("get")) {

                    Uri.Builder builder = parse.buildUpon();
                    if (params_temp != null && !params_temp.isEmpty()) {
                        // Each entry is appended as a query parameter after any query already in
                        // the URL, and empty keys are skipped. For example, params {"a":"1"} on a
                        // URL ending "?x=2" yields "?x=2&a=1" plus the common parameters.
                        for (Object key : params_temp.keySet()) {
                            String key_name = (String) ZeusTransformUtils.preCheckCast(key, String.class, "com.byted.rewards");
                            if (TextUtils.isEmpty(key_name)) {
                                continue;
                            }
                            String value = (String) ZeusTransformUtils.preCheckCast(params_temp.get(key), String.class, "com.byted.rewards");
                            builder.appendQueryParameter(key_name, value);
                        }
                    }

                    String request_url = builder.build().toString();
                    netResponse = LuckyCatConfigManager.getInstance().executeGetWithHeaders(LuckyCatConfigManager.REQUEST_TYPE_API, request_url, headers);
                } else if (method.toLowerCase().equals("post")) {
                    //如果使用post,默认从json取参数
                    if ("json".equals(contentType)) {
                        // An empty params string becomes an empty JSON object rather than failing
                        // to parse.
                        JSONObject jsonParams = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
                        netResponse = LuckyCatConfigManager.getInstance().executePostWithHeaders(LuckyCatConfigManager.REQUEST_TYPE_API, url, jsonParams, headers);
                    }
                }

                if (netResponse == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(90001, "response_empty");
                            }
                        }
                    });
                } else {
                    // Success is decided by NetResponse.isSuccess, not by parsing the content; a
                    // null message becomes an empty string for onFailed.
                    if (netResponse.isSuccess()) {
                        final NetResponse result = netResponse;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(result.getContent(), result.getHeader());
                                }
                            }
                        });
                    } else {
                        final NetResponse result = netResponse;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(result.getCode(), result.getMsg() != null ? result.getMsg() : "");
                                }
                            }
                        });
                    }
                }
            }
        } catch (final Throwable exception) {
            // Malformed params or body JSON, a failed request and any other Throwable all end here
            // as 90003 with the exception text.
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
