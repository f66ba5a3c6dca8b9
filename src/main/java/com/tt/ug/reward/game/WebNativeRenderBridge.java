/*
 * Parses each message on the calling thread, then posts the work to the main handler. There,
 * handle picks insert, update or remove by func and the adapter carries it out. The outcome goes
 * back to the page under the message's callbackId.
 */
package com.tt.ug.reward.game;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries out the page's native render messages on the main thread through the NativeAdapter and
 * answers each one with {"code": 0} (done) or {"code": -1} (bad message or unknown component).
 */
public class WebNativeRenderBridge implements WebBridgeInterface {
    public static final String TAG = "WebX_RenderBridge";
    public final WebView webView;
    public final NativeAdapter adapter;

    public WebNativeRenderBridge(WebView webView, NativeAdapter adapter) {
        this.webView = webView;
        this.adapter = adapter;
    }

    @Override
    public void invoke(final String message) {
        final JSONObject request;
        try {
            request = new JSONObject(message);
        } catch (JSONException e) {
            WebXLog.error(TAG, "bad message ", message);
            return;
        }
        final String callbackId = request.optString("callbackId");
        RequestTimeRecorder.getInstance().record(callbackId);
        // The adapter works on views, so it runs on the main thread whatever thread invoke was
        // called on.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean done = handle(request.optString("func"), request.optJSONObject("params"));
                JSONObject response = new JSONObject();
                try {
                    response.put("code", done ? 0 : -1);
                } catch (JSONException ignored) {
                }
                NativeComponentsResponder.sendResponse(webView, callbackId, response);
            }
        });
    }

    private boolean handle(String func, JSONObject params) {
        // A message without params answers -1 before func is looked at; a missing func reads as an
        // empty string and ends in the default case.
        if (params == null) {
            return false;
        }
        switch (func) {
            case "insert":
                return adapter.insert(params) != null;
            case "update":
                return adapter.update(params);
            case "remove":
                return adapter.remove(params.optInt("id", -1));
            default:
                WebXLog.error(TAG, "unknown func ", func);
                return false;
        }
    }
}
