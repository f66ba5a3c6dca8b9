/*
 * Base for the hook object that SdkConfig carries. Each method defaults to doing nothing,
 * returning null or returning false. RedPackageFuncAdapter overrides them to forward to a
 * host-supplied function object. The click and schema methods here pass their context and map
 * arguments through ZeusTransformUtils.wrapperContextForParams and keep nothing from it.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;

import java.util.Map;

public abstract class BaseFuncAdapter{
    /**
     * 处理DP的button事件
     *
     * @param context    上下文
     * @param type       按钮类型
     * @param params     参数
     */
    public void onDPButtonClick(Context context, DpSDKClickType type, Map<String, String> params){
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        Map wrappedParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewards");
    }


    public void onMicroAppButtonClick(Context context, String schema){
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
    }

    /**
     * Null means no pendant listener at this level; RedPackageFuncAdapter supplies a built-in one.
     */
    public IPangrowthPendantClickListener getPendantClickListener() {
        return null;
    }

    public AbsExcitingAdEventCallback getAdCallback() {
        return null;
    }

    /**
     * Returns false for any schema, and RedPackageFuncAdapter returns this result when it has no
     * host function object.
     */
    public boolean openSchema2(Context context, String schema) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        return false;
    }

    /**
     * Null here; RedPackageFuncAdapter creates its listener on first request.
     */
    public ClickListener getDefaultListener(){
        return null;
    }
}
