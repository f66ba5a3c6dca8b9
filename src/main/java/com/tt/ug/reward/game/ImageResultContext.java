/*
 * Sends the result of one image load back to a web view as an "imageLoadFinish" tag action, tagged
 * with a callback id. Success and failure use the same action name and are told apart by code: 0
 * on success with the width and height added, -1 on failure. Both send startLoadTime, the epoch
 * milliseconds at which the load began. The web view is held weakly, so a collected view makes the
 * result be dropped with an error log.
 */
package com.tt.ug.reward.game;

import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageResultContext {
    public static final String TAG = "ResultContext";
    public WeakReference<WebView> webViewRef;
    public int callbackId;

    public ImageResultContext(WebView webView, int callbackId) {
        // A weak reference keeps a pending image load from holding the WebView in memory after the
        // page is gone.
        this.webViewRef = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }


    public void onImageLoaded(String url, int width, int height, long startTime) {
        WebXLog.info(TAG, "load img success:url=", url);
        JSONObject res = new JSONObject();
        WebView webView = (WebView) ZeusTransformUtils.preCheckCast(this.webViewRef.get(), WebView.class, "com.byted.rewards");
        if (webView == null) {
            WebXLog.error(TAG, "webView == null");
        } else {

            // If a JSONException occurs, the stack trace is printed and no event is sent for this
            // load.
            try {
                WebXLog.info(TAG, "load img success:url=", url);
                res.put("code", 0);
                res.put("width", width);
                res.put("height", height);
                res.put("startLoadTime", startTime);
                NativeComponentsResponder.sendTagAction(webView, this.callbackId, "imageLoadFinish", res);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The failure report has no width or height, only code -1 and the start time.
     */
    public void onImageLoadFailed(String url, long startTime) {
        WebView webView = (WebView) ZeusTransformUtils.preCheckCast(this.webViewRef.get(), WebView.class, "com.byted.rewards");
        if (webView == null) {
            WebXLog.error(TAG, "webView == null");
        } else {
            JSONObject res = new JSONObject();

            try {
                res.put("code", -1);
                res.put("startLoadTime", startTime);
                NativeComponentsResponder.sendTagAction(webView, this.callbackId, "imageLoadFinish", res);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            WebXLog.error(TAG, "load img fail:url=", url);
        }

    }
}
