/*
 * Forwards the callback-style login to a delegate IAccountService given at construction. The
 * delegate is passed through ZeusTransformUtils.wrapperContextForParams once in the constructor,
 * and the context, parameters and callback are passed through it on each call. The type-based
 * login and the micro game login result hook return false and never reach the delegate. With a
 * null delegate, the callback login only logs, and the callback is not invoked.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.PangrowthLoginType;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AccountServiceProxy implements IAccountService {
    private static final String TAG = "LoginServiceProxy";
    /**
     * Set once in the constructor and may be null, which the callback login checks on every call.
     */
    private final IAccountService service;

    public AccountServiceProxy(IAccountService service) {
        this.service = (IAccountService) ZeusTransformUtils.wrapperContextForParams(service,
                IAccountService.class, "com.byted.rewards");
    }

    public boolean login(Context mContext, PangrowthLoginType loginType, HashMap<String, Object> params) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(mContext, Context.class,
                "com.byted.rewards");
        // Returns false for every login type and parameter map.
        return false;
    }

    public boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void login(Context mContext, Map<String, String> params, IRedLoginCallback callback) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(mContext, Context.class,
                "com.byted.rewards");
        Map wrappedParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewards");
        IRedLoginCallback wrappedCallback = (IRedLoginCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IRedLoginCallback.class, "com.byted.rewards");
        // Logs the null check of the wrapped context, so "true" means no context is passed on.
        Logger.d(TAG, "login::mContext:" + (wrappedContext == null));
        if (service != null) {
            service.login(wrappedContext, wrappedParams, wrappedCallback);
        }
    }

}
