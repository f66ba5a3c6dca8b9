/*
 * Uploads an invite code by POSTing it as a JSON body to the base URL plus "post_invite_code", and
 * reports the outcome to an IUploadInviteCodeCallback on the main thread. run blocks on the
 * request, so it belongs on a worker thread. Each outcome (empty content, server error, missing
 * data, success or thrown error) posts one callback and stops. The missing-data case is delegated
 * to DataEmptyNotifier, which reads the package-visible callback field.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IUploadInviteCodeCallback;
import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

public class InviteCodeUploadTask implements Runnable {
    /**
     * Package-visible so DataEmptyNotifier can report through it; may be null, in which case
     * results are dropped.
     */
    IUploadInviteCodeCallback callback;

    private String inviteCode;

    public InviteCodeUploadTask(String inviteCode, IUploadInviteCodeCallback callback) {
        this.callback=(IUploadInviteCodeCallback) ZeusTransformUtils.wrapperContextForParams(callback, IUploadInviteCodeCallback.class, "com.byted.rewards");
        this.inviteCode=inviteCode;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            final StringBuilder sb = new StringBuilder(LuckyCatConfigManager.getInstance().getBaseUrl());
            // The path is appended with no separator, so the base URL must already end with one.
            sb.append("post_invite_code");

            NetResponse netResponse;
            JSONObject body = new JSONObject();
            // org.json removes the key when put is given a null value, so a null invite code sends
            // an empty object.
            body.put("invite_code", inviteCode);
            netResponse = LuckyCatConfigManager.getInstance().executePost(LuckyCatConfigManager.REQUEST_TYPE_API, sb.toString(), body);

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
            if (data == null) {
                mainHandler.post(new DataEmptyNotifier(this));
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the data object is kept as the origin response; optString turns a
                    // missing popup_text or open_url into an empty string.
                    String title = data.optString("popup_text");
                    String schema = data.optString("open_url");
                    InviteCodeModel model = new InviteCodeModel();
                    model.setTitle(title);
                    model.setSchema(schema);
                    model.setOriginResponse(data.toString());
                    if (callback != null) {
                        callback.onSuccess(model);
                    }
                }
            });
        } catch (final Throwable exception) {
            // Parse errors, a null response and any other Throwable end here as failure 90003.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback!=null){
                        callback.onFailed(90003, exception.toString());
                    }
                }
            });
        }
    }
}
