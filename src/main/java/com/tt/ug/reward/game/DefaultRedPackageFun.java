/*
 * A fallback red-package adapter that only logs. Each override writes an error-level log line and
 * then does nothing else. The two click handlers return nothing, and openSchema2 returns false.
 * The two listener getters return null, while getAdCallback falls back to the BaseFuncAdapter
 * version. Context and map arguments are still wrapped through ZeusTransformUtils before the log
 * call.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;

public class DefaultRedPackageFun extends BaseFuncAdapter {

    public static final String TAG = "RedPackageFun";


    @Override
    public void onDPButtonClick(Context context, DpSDKClickType clickType, Map<String, String> extraInfo) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        Map<String, String> wrappedExtra = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extraInfo, Map.class, "com.byted.rewards");
        Logger.e(TAG, "clickDPButton() 默认空实现");
    }


    @Override
    public void onMicroAppButtonClick(Context context, String buttonName) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        Logger.e(TAG, "clickMicroAppButton() 默认空实现");
    }


    @Override
    public boolean openSchema2(Context context, String url) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        Logger.e(TAG, "openSchema() 默认空实现");
        // Returning false tells the caller the URL was not handled here.
        return false;
    }

    @Override
    public AbsExcitingAdEventCallback getAdCallback() {
        Logger.e(TAG, "excitingAdEventCallbackProvider() 默认空实现 ");
        // Unlike the two listener getters, this defers to BaseFuncAdapter instead of returning
        // null, so the caller gets whatever the base class supplies.
        return super.getAdCallback();
    }

    @Override
    public IPangrowthPendantClickListener getPendantClickListener() {
        Logger.e(TAG, "pendantClickListenerProvider() 默认空实现 ");
        // Null means no pendant click listener is provided by this adapter.
        return null;
    }

    @Override
    public ClickListener getDefaultListener() {
        Logger.e(TAG, "pendantDefaultClickListenerProvider() 默认空实现 ");
        return null;
    }
}
