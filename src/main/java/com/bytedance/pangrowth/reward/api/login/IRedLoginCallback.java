package com.bytedance.pangrowth.reward.api.login;

/** The answer of the host's login screen. */
public interface IRedLoginCallback {
    void onSuccess();

    void onFail(int errCode, String errMsg);
}
