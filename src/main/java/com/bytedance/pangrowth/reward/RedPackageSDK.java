/*
 * Exposes static calls the host app uses to set up the reward features, report login state, show
 * or hide a floating pendant, read task timings and manage red-dot listeners. init stores the
 * config and Application in static fields and looks up LuckyCatInnerService once. Later
 * status-gated methods reuse that cached service, so init must run first or those calls would hit
 * a null service. Login, account and red-dot calls go to the RewardManager or RewardAccountManager
 * singletons instead. Objects handed in by the host pass through ZeusTransformUtils with the
 * "com.byted.rewards" package before use.
 */
package com.bytedance.pangrowth.reward;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangle.wrapper.PluginFragmentActivityWrapper;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.pangrowth.reward.utils.Logger;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.tt.ug.le.game.DpInitFlags;
import com.tt.ug.le.game.erx;
import com.tt.ug.le.game.TaskFloatPendantView;
import com.tt.ug.le.game.EmptyPendantView;
import com.tt.ug.reward.game.DpSdkIncludeState;
import com.tt.ug.reward.game.DpSdkStatus;
import com.tt.ug.reward.game.EventReporter2;
import com.tt.ug.reward.game.RewardAccountManager;
import com.tt.ug.reward.game.RewardManager;

import java.util.Map;

/**
 * Static entry point for the reward features. Most calls act only when DpSdkStatus.getLuckyCatStatus() reports
 * INCLUDE_STATUS; otherwise they log and return a fallback.
 */
public class RedPackageSDK {

    private static final String TAG = "RedPackageSDK";
    /**
     * Set by init and returned as-is by getConfig; null until init has run.
     */
    private static RewardConfig sConfig;
    /**
     * Holds the Application after the ZeusTransformUtils call in init, not the raw argument passed
     * to init.
     */
    private static Application sContext;
    /**
     * Looked up once in init from ServiceManager; every status-gated call below goes through this
     * cached instance.
     */
    private static LuckyCatInnerService sLuckyCatService;

    public static void init(Application application, RewardConfig config) {
        // The parameter is reassigned, so sContext and RewardManager both receive the result of
        // this call rather than the caller's object.
        application = (Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class, "com.byted.rewards");
        sConfig = config;
        sContext = application;
        // config must be non-null, since its init callback is read here.
        RewardManager.INSTANCE.init(config, application, config.getInitCallback());
        sLuckyCatService = (LuckyCatInnerService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(LuckyCatInnerService.class) , LuckyCatInnerService.class, "com.byted.rewards");
    }

    public static void onAccountRefresh(boolean isLogin, boolean isNewUser) {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            sLuckyCatService.onAccountRefresh(isLogin);
            // Logged out always stores false, so isNewUser only counts for a logged-in account;
            // for example (false, true) stores false.
            if (isLogin) {
                sLuckyCatService.setIsNewUser(isNewUser);
            } else {
                sLuckyCatService.setIsNewUser(false);
            }
        } else {
            Logger.e(TAG, "onAccountRefresh error");
        }

    }

    public static erx createPendantView(Context context, String taskName) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // If the context is a plugin wrapper, its mOriginActivity replaces it when that activity
        // is non-null; otherwise the wrapped context from above is kept.
        if (ZeusTransformUtils.instanceOf(context, PluginFragmentActivityWrapper.class)) {
            PluginFragmentActivityWrapper pluginFragmentActivityWrapper = (PluginFragmentActivityWrapper) ZeusTransformUtils.preCheckCast(context, PluginFragmentActivityWrapper.class, "com.byted.rewards");
            FragmentActivity activity = pluginFragmentActivityWrapper.mOriginActivity;
            if (activity != null) {
                context = activity;
            }
        }
        // Never returns null. Without INCLUDE_STATUS an EmptyPendantView is built on the same context, and
        // taskName is ignored.
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            TaskFloatPendantView floatAccessibleLayer = new TaskFloatPendantView(context);
            floatAccessibleLayer.b(taskName);
            return floatAccessibleLayer;
        } else {
            return new EmptyPendantView(context);
        }
    }

    public static void applyAccount(PangrowthAccount pangrowthAccount) {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            RewardAccountManager.INSTANCE.updateAccount(pangrowthAccount);
        } else {
            Logger.e(TAG, "applyAccount error");
        }
        // The login event is reported on both branches, even when the account update was skipped.
        EventReporter2.report(null,null,"login");
    }

    public static void start(String tag) {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            // Only forwards the tag to the cached service; stop(tag) is the matching call.
            sLuckyCatService.startPendantView(tag);
        } else {
            Logger.e(TAG, "start error");
        }
    }

    public static void stop(String tag) {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            sLuckyCatService.stopPendantView(tag);
        } else {
            Logger.e(TAG, "stop error");
        }
    }

    /**
     * Not gated on the LuckyCat status; the flag is handed straight to DpInitFlags.d().
     */
    public static void setInnerDpInitSuccess(boolean isSuccess) {
        DpInitFlags.d().d(isSuccess);
    }
    public static int getArticleNotifyDuration() {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            return sLuckyCatService.getArticleNotifyDuration();
        }
        Logger.e(TAG, "getArticleNotifyDuration error");
        // -1 marks the duration as unavailable, a value callers can test for before using it;
        // getVideoNotifyDuration uses the same fallback.
        return -1;
    }

    public static int getVideoNotifyDuration() {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            return sLuckyCatService.getVideoNotifyDuration();
        }
        Logger.e(TAG, "getVideoNotifyDuration error");
        return -1;
    }

    public static boolean isTaskDone() {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            return sLuckyCatService.isPendantTaskDone();
        }
        Logger.e(TAG, "isTaskDone error");
        // Without INCLUDE_STATUS the task reads as not done rather than raising an error.
        return false;
    }

    public static ITaskTabFragment getFragment() {
        if (DpSdkStatus.getLuckyCatStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            return sLuckyCatService.getTaskTabFragment();
        }
        Logger.e(TAG, " getFragment error");
        // Unlike createPendantView, this returns null without INCLUDE_STATUS, so callers must
        // check the result.
        return null;
    }
    public static boolean getIsPangrowthInitInnerDp() {
        // Not gated on status; reads straight from DpInitFlags.d().
        return DpInitFlags.d().b();
    }

    public static void setInitEmpower(boolean isInit) {
        DpInitFlags.d().a(isInit);
    }

    /**
     * Not gated on the LuckyCat status; all three arguments go through ZeusTransformUtils before
     * the account service from RewardManager receives them.
     */
    public static void login(Context context, Map<String, String> loginParams, IRedLoginCallback iRedLoginCallback) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        loginParams = (Map) ZeusTransformUtils.wrapperContextForParams(loginParams, Map.class, "com.byted.rewards");
        iRedLoginCallback = (IRedLoginCallback) ZeusTransformUtils.wrapperContextForParams(iRedLoginCallback, IRedLoginCallback.class, "com.byted.rewards");
        RewardManager.INSTANCE.getAccountService().login(context, loginParams, iRedLoginCallback);
    }

    public static RewardConfig getConfig() {
        // Null until init has run.
        return sConfig;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Register and unregister put the listener through the same ZeusTransformUtils call before
     * handing it to RewardManager; neither checks the LuckyCat status.
     */
    public static void registerRedDotListener(ILuckyCatRedDotConfig iLuckyCatRedDotConfig) {
        iLuckyCatRedDotConfig = (ILuckyCatRedDotConfig) ZeusTransformUtils.wrapperContextForParams(iLuckyCatRedDotConfig, ILuckyCatRedDotConfig.class, "com.byted.rewards");
        RewardManager.INSTANCE.registerRedDotConfig(iLuckyCatRedDotConfig);
    }
    public static void unregisterRedDotListener(ILuckyCatRedDotConfig iLuckyCatRedDotConfig) {
        iLuckyCatRedDotConfig = (ILuckyCatRedDotConfig) ZeusTransformUtils.wrapperContextForParams(iLuckyCatRedDotConfig, ILuckyCatRedDotConfig.class, "com.byted.rewards");
        RewardManager.INSTANCE.unregisterRedDotConfig(iLuckyCatRedDotConfig);
    }
}
