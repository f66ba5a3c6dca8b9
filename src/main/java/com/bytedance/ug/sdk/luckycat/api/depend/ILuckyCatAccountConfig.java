package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;

/** The host's account: login state, user id, and its login screen. */
public interface ILuckyCatAccountConfig {
    boolean isLogin();

    long getUserId();

    void login(Activity activity, String platform, String source, ILoginCallback callback);
}
