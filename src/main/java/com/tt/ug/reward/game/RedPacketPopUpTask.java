/*
 * Requests red packet pop-up info for the my_tab page with a GET and returns a RedPacketPopUpInfo
 * through RedPacketPopUpCallback. Network access and JSON parsing happen on the calling thread.
 * Callbacks, including the RedPacketPopUpInfo.extract call, run on the main looper. The branches
 * use if/else rather than early returns, and each outcome still posts one runnable.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;

import org.json.JSONObject;

public class RedPacketPopUpTask implements Runnable {

    private RedPacketPopUpCallback callback;

    public RedPacketPopUpTask(RedPacketPopUpCallback callback) {
        // The callback is stored only after being wrapped by
        // ZeusTransformUtils.wrapperContextForParams.
        this.callback =(RedPacketPopUpCallback)ZeusTransformUtils.wrapperContextForParams(callback,RedPacketPopUpCallback.class,"com.byted.rewards");
    }

    public void run() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            // The URL is the red packet pop-up URL from LuckyCatSettings plus
            // "&key=my_tab&page=my_tab", built inline; both values are fixed, so every run asks
            // for the same page.
            NetResponse response = LuckyCatSettings.getInstance().executeGet(LuckyCatConfigManager.REQUEST_TYPE_API, new StringBuilder(LuckyCatSettings.getInstance().getRedPacketPopUpUrl()).append("&key=my_tab").append("&page=my_tab").toString());
            if (TextUtils.isEmpty(response.getContent())) {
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
            final JSONObject json = new JSONObject(response.getContent());
            if (!JsonResultUtils.isSuccess(json)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // err_no and err_tips are read on the main thread; missing keys yield 0
                        // and an empty string.
                        final int errCode = json.optInt("err_no");
                        final String errTips = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errCode, errTips);
                        }
                    }
                });
            } else {
                final JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // extract runs on the main thread after the try block has exited, so
                            // its exceptions are not reported as 90003.
                            RedPacketPopUpInfo info = RedPacketPopUpInfo.extract(data);
                            if (callback != null) {
                                callback.onSuccess(info);
                            }
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(90002, "data_empty");
                            }
                        }
                    });
                }
            }
        } catch (Throwable th) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, th.toString());
                    }
                }
            });
        }
    }

    /**
     * Callback used only by this task; the failure codes are 90001, 90002, 90003 or the server's
     * err_no.
     */
    public interface RedPacketPopUpCallback {
        void onFailed(int errCode, String str);

        void onSuccess(RedPacketPopUpInfo redPacketPopUpInfo);
    }
}
