/*
 * Process-wide singleton holding the application context plus the default image loader, component
 * factory, video controller and image renderer. init copies these from a RenderConfig and
 * configures WebXLog's listener and level. NativeRenderController falls back to these defaults
 * when it has none of its own. With ASSERTIONS_OFF set to true the ordering guards never throw, so
 * getters called before init simply return null.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.rewards.game.ImageLoader;

/**
 * 全局设置
 */
public class WebXGlobal {
    private static final boolean ASSERTIONS_OFF = true;
    public Context appContext;
    public ImageLoader imageLoader;
    public ComponentFactory eventListener;
    public VideoControllerFactory videoController;
    public ImageRenderer imageRenderer;
    /**
     * Volatile, so a value written by init is visible to other threads; init sets it last, after
     * every other field.
     */
    public volatile boolean initialized = false;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        public static WebXGlobal INSTANCE = new WebXGlobal();

        public static WebXGlobal getInstance() {
            return INSTANCE;
        }
    }

    public static WebXGlobal getInstance() {
        return InstanceHolder.getInstance();
    }

    public WebXGlobal() {
    }

    /**
     * 确保没有初始化过
     */
    private void ensureNotInitialized() {
        // With the guard short-circuited, init may run more than once; each later call overwrites
        // every field and the logging setup.
        if (!ASSERTIONS_OFF && this.initialized) {
            throw new AssertionError("already call init");
        }
    }

    /**
     * 设置全局设置
     */
    public void init(Context context, RenderConfig renderConfig) {
        Context iContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        ensureNotInitialized();

        // The application context is kept instead of the passed context, so an activity passed in
        // is not retained.
        this.appContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(iContext.getApplicationContext(), "com.byted.rewards"),
                Context.class, "com.byted.rewards"), "com.byted.rewards");
        this.imageLoader = renderConfig.getImageLoader();
        this.eventListener = renderConfig.getEventListener();
        this.videoController = renderConfig.getVideoController();
        this.imageRenderer = renderConfig.getImageRenderer();
        WebXLog.WebXLogListener logListener = renderConfig.getLogListener();
        // The default listener maps each level onto android.util.Log; verbose goes to Log.d and
        // throwables to Log.e with the stack trace.
        if (logListener == null) {
            logListener = new WebXLog.WebXLogListener() {
                public void onVerbose(String str, String str2) {
                    Log.d(str, str2);
                }

                public void onInfo(String str, String str2) {
                    Log.i(str, str2);
                }

                public void onWarn(String str, String str2) {
                    Log.w(str, str2);
                }

                public void onError(String str, String str2) {
                    Log.e(str, str2);
                }

                public void onThrowable(String str, String str2, Throwable th) {
                    Log.e(str, str2, th);
                }
            };
        }
        WebXLog.setLogListener(logListener);
        // The log level is applied after the listener, as the last step before the initialized
        // flag is set.
        WebXLog.setLogLevel(renderConfig.getLogLevel());
        this.initialized = true;
    }

    public ImageLoader getImageLoader() {
        ensureInitialized();
        return this.imageLoader;
    }

    public ComponentFactory getEventListener() {
        ensureInitialized();
        return this.eventListener;
    }

    /**
     * Unlike getImageLoader, getEventListener and getAppContext, this getter and getImageRenderer
     * skip ensureInitialized.
     */
    public VideoControllerFactory getVideoController() {
        return this.videoController;
    }

    public Context getAppContext() {
        ensureInitialized();
        return this.appContext;
    }

    public ImageRenderer getImageRenderer() {
        return this.imageRenderer;
    }

    public void ensureInitialized() {
        if (!ASSERTIONS_OFF && !this.initialized) {
            throw new AssertionError("please call init");
        }
    }
}
