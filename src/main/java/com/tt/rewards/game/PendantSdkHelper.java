/*
 * Gives pendant code one shared access point to LuckyCatConfigManager for user id, events, errors,
 * session id, network calls and login, plus the application context saved by init. The instance is
 * built through a holder class, so it is created lazily and once. init must run before getContext
 * returns anything but null; FloatPendantFacade.init calls it. isEnabled and isSupported return
 * true, and both request methods turn a null response into an empty string.
 */
package com.tt.rewards.game;

import android.app.Activity;
import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;
import com.tt.ug.reward.game.LuckyCatConfigManager;

// Singleton lazy
public class PendantSdkHelper {

    public static PendantSdkHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Null until init receives a non-null context; a later init with null keeps the earlier value.
     */
    private Context context;

    private PendantSdkHelper() {
    }

    public void init(Context app) {
        app = (Context) ZeusTransformUtils.wrapperContextForParams(app, Context.class, "com.byted.rewards");
        if (app == null) {
            return;
        }
        // Stores the application context, so the helper does not keep an activity alive.
        Context appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(app.getApplicationContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        this.context = (Context) ZeusTransformUtils.wrapperContext(appContext, "com.byted.rewards");
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isAvailable() {
        return LuckyCatConfigManager.getInstance().isAvailable();
    }

    public boolean isSupported() {
        return true;
    }

    public String getUid() {
        return String.valueOf(LuckyCatConfigManager.getInstance().getUid());
    }

    public void sendEvent(String eventName, JSONObject eventParams) {
        LuckyCatConfigManager.getInstance().logEvent(eventName, eventParams);
    }

    public void reportError(int code, String failedUrl, String data, Throwable throwable) {
        LuckyCatConfigManager.getInstance().logError(code, failedUrl, data, throwable);
    }

    public String getSessionId() {
        return LuckyCatConfigManager.getInstance().getSessionId();
    }

    public String request(int method, String url) throws Exception {
        NetResponse response = LuckyCatConfigManager.getInstance().request(method, url);
        return response != null ? response.getContent() : "";
    }

    public String requestWithBody(int method, String url, JSONObject body) throws Exception {
        NetResponse response = LuckyCatConfigManager.getInstance().requestWithBody(method, url, body);
        return response != null ? response.getContent() : "";
    }

    public void login(Activity activity, String loginSource, ILoginCallback callback) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewards");
        callback = (ILoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, ILoginCallback.class, "com.byted.rewards");
        LuckyCatConfigManager.getInstance().login(activity, loginSource, "", callback);
    }

    public Context getContext() {
        return context;
    }

    // Singleton holder
    static class Holder {

        /**
         * Built when Holder is first initialized, which happens on the first getInstance call; the
         * JVM makes that class initialization thread-safe.
         */
        private static PendantSdkHelper INSTANCE = new PendantSdkHelper();

        private Holder() {
        }
    }
}
