/*
 * Exposes static calls that forward pendant work to the shared manager from FloatPendantProvider,
 * guarded by a volatile flag that init sets last. Before init, every call skips the manager and
 * returns its default: null, false or 0. init gives the context to PendantSdkHelper first and only
 * then sets the flag, so a caller that sees the flag set also sees the helper initialized. start,
 * startWithDuration and stop also drop a null or empty page before it reaches the manager.
 */
package com.tt.rewards.game;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * Static entry points that forward to the float pendant manager once initialized.
 */
public class FloatPendantFacade {

    /**
     * Enabled status
     */
    private static volatile boolean enabled = false;

    // App context
    private static Context appContext;


    /**
     * Init method.
     *
     * @param context activity context
     */
    public static void init(Context context) {
        // The wrapped context, not the caller's original, goes to PendantSdkHelper and into the
        // stored application context.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");

        PendantSdkHelper.getInstance().init(context);

        // Keeps the application context rather than the passed one, so this static field does not
        // hold an activity.
        appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");

        enabled = true;
    }

    public static void start(String page) {
        // Logged before the enabled check, so calls made before init still appear in the log.
        Logger.d("pendant_test","start : " + page);

        if (!enabled) return;

        if (TextUtils.isEmpty(page)) return;

        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return;

        provider.start(page);
    }

    public static void startWithDuration(String page, long duration) {
        if (!enabled) return;

        if (TextUtils.isEmpty(page)) return;

        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return;

        provider.startWithDuration(page, duration);
    }

    public static void stop(String page) {
        Logger.d("pendant_test","stop : " + page);
        if (!enabled) return;

        if (TextUtils.isEmpty(page)) return;

        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return;

        provider.stop(page);
    }

    public static void refresh() {
        if (!enabled) return;

        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return;

        // Refresh forwards to the manager's release.
        provider.release();
    }

    public static int getPendantCount() {
        if (!enabled) return 0;

        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return 0;

        // Returns the manager's remaining time, not a count of pendants.
        return provider.getRemainingTime();
    }

    public static int getPendantTotal() {
        if (!enabled) return 0;

        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return 0;

        return provider.getTotalTime();
    }

    /**
     * The seconds the article page's task needs, or 0 before init().
     */
    public static int getArticleNotifyDuration() {
        if (!enabled) return 0;

        // Any page name other than the video page gets the article duration, per the manager's
        // contract; getInstance creates the manager on first use and returns it.
        return FloatPendantProvider.getInstance().getNotifyDuration("article");
    }

    /**
     * The seconds the video page's task needs, or 0 before init().
     */
    public static int getVideoNotifyDuration() {
        if (!enabled) return 0;

        return FloatPendantProvider.getInstance().getNotifyDuration(FloatPendantManagerImpl.VIDEO_PAGE);
    }

    /**
     * True once the pendant's task duration has passed; false before init().
     */
    public static boolean isTaskDone() {
        // The && stops before getInstance, so no manager is created before init.
        return enabled && FloatPendantProvider.getInstance().isTaskDone();
    }

    /**
     * Return true if this is enabled
     */
    public static boolean isInitialized() {
        return enabled;
    }

    public static IFloatPendantView createFloatView(Context context, String page) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (!enabled) return null;

        // A settings switch can turn off view creation even after init, so callers must handle a
        // null view.
        if (!PendantSettings.INSTANCE.isFloatViewEnabled()) return null;

        // Passes the page as a fixed string; the provider wraps it in a PageProvider that always
        // returns it.
        return FloatPendantProvider.create(context, page);
    }

    public static void setFloatViewClickListener(FloatViewClickListener listener) {
        listener = (FloatViewClickListener) ZeusTransformUtils.wrapperContextForParams(listener, FloatViewClickListener.class, "com.byted.rewards");
        if (!enabled) return;

        Logger.d("pendant_test","setFloatViewClick1");
        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return;

        Logger.d("pendant_test","setFloatViewClick2");
        provider.setFloatViewClickListener(listener);
    }

    public static boolean isShowing() {
        if (!enabled) return false;

        FloatPendantManager provider = FloatPendantProvider.getInstance();
        if (provider == null) return false;

        return provider.isShowing();
    }
}
