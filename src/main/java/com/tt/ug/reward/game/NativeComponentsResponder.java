/*
 * Builds JSON payloads and delivers them to page script by loading a javascript: URL in the
 * WebView. sendResponse passes a reply to the bridge handler as a quoted string, keyed by request
 * id and carrying receive and response timestamps. sendTagAction passes an action for a numeric
 * tag id to onBDNativeEvent as an object literal.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts messages from native code to the JavaScript side of a WebView.
 */
public class NativeComponentsResponder {

    public static void sendResponse(final WebView webView, final String responseId, final JSONObject responseData) {
        try {
            // WebView calls must happen on the main thread, so the work is posted there and this
            // method returns before the script runs.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    JSONObject responseJSON = new JSONObject();

                    try {
                        responseJSON.put("responseId", responseId);
                        responseJSON.put("responseData", responseData);
                        responseJSON.put("recvTime", RequestTimeRecorder.getInstance().getRecvTime(responseId));
                        responseJSON.put("respTime", System.currentTimeMillis());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                    if (webView != null)  {
                        // The JSON is placed inside a single-quoted JS string, so backslashes and quotes are escaped
                        String json = responseJSON.toString().replace("\\", "\\\\").replace("'", "\\'");
                        String script = "window.NativeComponentsBridge._handleMessageFromObjC('" + json + "')";
                        // Uri.encode percent-escapes the script so characters such as % or # in
                        // the JSON cannot break the javascript: URL.
                        webView.loadUrl("javascript:" + Uri.encode(script));
                    }

                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public static void sendTagAction(final WebView webView, final int tagId, final String action, final JSONObject params) {

        HandlerUtils.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
            if (webView != null) {
                JSONObject responseJSON = new JSONObject();

                try {
                    responseJSON.put("id", tagId);
                    responseJSON.put("action", action);
                    responseJSON.put("params", params);
                    responseJSON.put("respTime", System.currentTimeMillis());
                    // The JSON goes in unquoted as an object literal, so unlike sendResponse it
                    // needs no backslash or quote escaping.
                    String script = "window.onBDNativeEvent('nativeTagAction'," + responseJSON.toString() + ")";
                    webView.loadUrl("javascript:" + Uri.encode(script));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

            }
        }
    });
    }
}
