/*
 * Implements IAccountService without performing any login. The type-based login returns false. The
 * callback login writes an error log and never calls the callback, so anything waiting on that
 * callback gets no result. The micro game result hook also returns false whatever it receives.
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

/**
 * 默认登录服务，只打印日志
 */
public class DefaultAccountService implements IAccountService {
    private static final String TAG = "eyp";

    public boolean login(Context mContext, PangrowthLoginType loginType, HashMap<String, Object> params) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(mContext, Context.class,
                "com.byted.rewards");
        // Returns false for every login type and parameter map.
        return false;
    }

    /**
     * Returns false for every request code, result code and intent.
     */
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
        // Neither success nor failure is reported to the callback, so callers must not wait on it.
        Logger.e(TAG,"IAccountService 默认空实现 startLoginActivity()");
    }
}
