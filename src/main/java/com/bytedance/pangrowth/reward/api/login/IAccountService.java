package com.bytedance.pangrowth.reward.api.login;

import android.content.Context;

import java.util.Map;

/** The host's account service: shows its login screen. */
public interface IAccountService {
    void login(Context context, Map<String, String> params, IRedLoginCallback callback);
}
