/*
 * An adapter that passes red-package calls through to another BaseFuncAdapter. Each method first
 * logs at debug level whether a delegate exists. The Context and extra map are rewrapped through
 * ZeusTransformUtils with the "com.byted.rewards" argument, and those wrapped values are what the
 * delegate receives. With a null delegate, clicks are dropped and openSchema2 returns false. In
 * that case the three getters fall back to the BaseFuncAdapter versions. The delegate is set once
 * in the constructor and never replaced.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;

// Forwards calls to the wrapped implementation; button clicks only when the matching SDK is included.
public class DelegatingRedPackageFun extends BaseFuncAdapter {

    private static final String TAG = "RedPackageFun";

    /**
     * May be null; every method checks it before forwarding.
     */
    private final BaseFuncAdapter delegate;

    public DelegatingRedPackageFun(BaseFuncAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDPButtonClick(Context context, DpSDKClickType clickType, Map<String, String> extraInfo) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        Map<String, String> wrappedExtra = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extraInfo, Map.class, "com.byted.rewards");
        // The logged flag is true when the wrapped context is null, not when it is present.
        Logger.d(TAG, "clickDPButton type=" + clickType + " context==" + (wrappedContext == null) +
                " mRedFunction:" + (delegate != null));
        if (delegate != null) {
            // The click reaches the delegate only when DpSdkStatus reports the DP SDK as
            // INCLUDE_STATUS; any other state returns silently after logging.
            if (DpSdkStatus.getDpStatus() != DpSdkIncludeState.INCLUDE_STATUS) {
                return;
            }
            delegate.onDPButtonClick(wrappedContext, clickType, wrappedExtra);
        }
    }

    @Override
    public void onMicroAppButtonClick(Context context, String buttonName) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        Logger.d(TAG, "clickMicroAppButton:" + buttonName + " mRedFunction:" + (delegate != null));
        if (delegate != null) {
            // This uses the same gate as the DP click, but based on the micro-app status instead.
            if (DpSdkStatus.getMicroAppStatus() != DpSdkIncludeState.INCLUDE_STATUS) {
                return;
            }
            delegate.onMicroAppButtonClick(wrappedContext, buttonName);
        }
    }


    @Override
    public boolean openSchema2(Context context, String url) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        Logger.d(TAG, "openSchema:" + url + " mRedFunction:" + (delegate != null));
        if (delegate != null) {
            // The delegate's boolean is returned unchanged, so it decides whether the schema
            // counts as handled.
            return delegate.openSchema2(wrappedContext, url);
        }
        return false;
    }


    @Override
    public ClickListener getDefaultListener() {
        Logger.d(TAG, "IPangrowthDefaultPendantClickListener:" + (delegate != null));
        if (delegate != null) {
            return delegate.getDefaultListener();
        }
        // Without a delegate the base class default is used rather than null.
        return super.getDefaultListener();
    }

    @Override
    public IPangrowthPendantClickListener getPendantClickListener() {
        Logger.d(TAG, "IPangrowthPendantClickListener:" + (delegate != null));
        if (delegate != null) {
            return delegate.getPendantClickListener();
        }
        return super.getPendantClickListener();
    }

    @Override
    public AbsExcitingAdEventCallback getAdCallback() {
        Logger.d(TAG, "excitingAdEventCallbackProvider:" + (delegate != null));
        if (delegate != null) {
            return delegate.getAdCallback();
        }
        return super.getAdCallback();
    }

}
