/*
 * Static entry points for callers. Each one fetches the PedometerCore singleton on every call and
 * forwards to it, so this class keeps no state of its own. Only init and setListener alter their
 * arguments first, by passing the Context or listener through
 * ZeusTransformUtils.wrapperContextForParams.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 外部使用计步器时的入口，内部仅转调 PedometerCore
 */
public class PedometerHelper {

    /**
     * 初始化内部Sdk
     */
    public static void init(Context context, PedometerConfig config) {
        // Only the Context is wrapped; the config goes to PedometerCore unchanged.
        PedometerCore.getInstance().init((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), config);
    }

    /**
     * 功能是否开启
     */
    public static boolean isEnabled() {
        return PedometerCore.getInstance().isEnabled();
    }

    public static boolean isRunning() {
        return PedometerCore.getInstance().isRunning();
    }

    /**
     * 获取步数
     */
    public static int getStepCount() {
        return PedometerCore.getInstance().getStepCount();
    }

    /**
     * 设置回调
     */
    public static void setListener(IntListener intListener) {
        PedometerCore.getInstance().setListener((IntListener) ZeusTransformUtils.wrapperContextForParams(intListener, IntListener.class, "com.byted.rewards"));
    }

    /**
     * 重置
     */
    public static void reset() {
        PedometerCore.getInstance().reset();
    }

    /**
     * 获取状态
     */
    @Deprecated
    public static int getStatus() {
        return PedometerCore.getInstance().getStatus();
    }
}
