/*
 * Connects the reward SDK's click and schema hooks to a host-supplied AbsRedPackageFunc. Each
 * override logs, wraps its context and map arguments, and forwards to that object when present,
 * otherwise falling back to BaseFuncAdapter's default. The ad callback given at construction is
 * returned as is. The default click listener is created on first request and reused. A built-in
 * pendant listener that opens a page through ILuckyCatService is used when the host provides none.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc;
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.sdk.dp.DPUpdate;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

import java.util.Map;

public class RedPackageFuncAdapter extends BaseFuncAdapter {

    private final String tag = "funcAdapter";
    /**
     * May be null; every forwarding method checks it and falls back to the base behaviour.
     */
    private AbsRedPackageFunc redPackageFunc;
    private AbsExcitingAdEventCallback adCallback;
    private DefaultClickListener defaultListener;

    public RedPackageFuncAdapter(AbsRedPackageFunc redPackageFunc, AbsExcitingAdEventCallback adCallback) {
        this.redPackageFunc = redPackageFunc;
        this.adCallback = adCallback;
    }

    @Override
    public void onDPButtonClick(Context context, DpSDKClickType type, Map<String, String> params) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        Map wrappedParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewards");
        // The base call only wraps its arguments again and has no other effect.
        super.onDPButtonClick(wrappedContext, type, wrappedParams);
        Log.d(tag, "clickDPButton?" + (redPackageFunc != null));
        if (redPackageFunc != null) {
            // DP extras go to DPUpdate only when DpSdkStatus reports INCLUDE_STATUS, and this
            // happens before the click is forwarded.
            if (DpSdkStatus.getDpStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
                DPUpdate.setExtraFromLuckycat(wrappedParams);
            }
            redPackageFunc.clickDPButton(wrappedContext, type, wrappedParams);
        }
    }

    @Override
    public void onMicroAppButtonClick(Context context, String url) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        // The base call only wraps the context; the URL is forwarded below only when a host
        // function object exists.
        super.onMicroAppButtonClick(wrappedContext, url);
        Log.d(tag, "clickMicroAppButton?" + (redPackageFunc != null) + " schema:" + url);
        if (redPackageFunc != null) {
            redPackageFunc.clickMicroAppButton(wrappedContext, url);
        }
    }

    @Override
    public boolean openSchema2(Context context, String schema) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        Log.d(tag, "openSchema?" + (redPackageFunc != null));
        if (redPackageFunc != null) {
            // The host's result is returned as is; without a host object the base returns false.
            return redPackageFunc.openSchema(wrappedContext, schema);
        }
        return super.openSchema2(wrappedContext, schema);
    }

    @Override
    public IPangrowthPendantClickListener getPendantClickListener() {
        Log.d(tag, "ClickListener?" + (redPackageFunc != null));
        // The host's provider is called twice, once to test for null and once to return. A
        // non-null listener from it takes precedence over the built-in one.
        if (redPackageFunc != null && redPackageFunc.pendantClickListenerProvider() != null) {
            return redPackageFunc.pendantClickListenerProvider();
        }
        return pendantClickListener;
    }

    @Override
    public AbsExcitingAdEventCallback getAdCallback() {
        Log.d(tag, "mAdCallback?" + (adCallback != null));
        // Returns whatever was passed to the constructor, possibly null.
        return adCallback;
    }

    @Override
    public ClickListener getDefaultListener() {
        Log.d(tag, "DefaultListener?" + (defaultListener != null));
        // Created on the first call, and the same instance is returned on every later call.
        if (defaultListener == null) {
            defaultListener = new DefaultClickListener();
        }
        return defaultListener;
    }

    // Fallback pendant listener: opens the lucky cat page when the host provides none
    private IPangrowthPendantClickListener pendantClickListener = new IPangrowthPendantClickListener() {
        // Builds a schema model with page type 2, hidden title and status bars and encoding on,
        // then opens it through the ILuckyCatService from ServiceManager with the wrapped context.
        @Override
        public boolean onPangrowthPendantClick(Context context, boolean isLogin) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                    "com.byted.rewards");
            SchemaModel schemaModel = new SchemaModel.Builder()
                    .setPageType(2)
                    .setHideBar(true)
                    .setHideStatusBar(true)
                    .setNeedEncode(true)
                    .setBackButtonColor(false)
                    .setStatusBarTextColor(false)
                    .build();
            ((ILuckyCatService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance()
                    .getService(ILuckyCatService.class), ILuckyCatService.class, "com.byted.rewards"))
                    .openSchema(wrappedContext, schemaModel);
            // Returns true whenever the open call above returns normally.
            return true;
        }
    };

}
