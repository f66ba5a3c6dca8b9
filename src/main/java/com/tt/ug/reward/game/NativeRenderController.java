/*
 * Sets up native rendering of components over a WebView and picks one of three paths at
 * construction. The plain WebView is used when the TTWebView core cannot render in the browser.
 * Otherwise a "new way" enables sandwich mode and registers a plugin factory, or an older
 * NativeRenderView wrapper is used. The activity, fragment and Builder constructors all end in
 * configure, which checks the inputs, resolves the activity and lifecycle, builds the
 * NativeRenderLayoutManager and only then runs initRender. JavaScript objects are exposed as
 * "ttGlobalConfig" and "ttJSCore" through one WebJavaInterfaceContainer kept in the WebView's
 * key_web_js_object tag, so later bindings reuse it and only retarget its contents. Component and
 * video factories fall back to the WebXGlobal defaults when the controller has none of its own.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;

import com.byted.rewards.R;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.pangle.transform.HostPartUtils;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * native渲染API
 */
public class NativeRenderController implements RenderListenerRegistry, NativeComponentProvider {
    /**
     * Both assertion checks in this class test !ASSERTIONS_OFF first, so with this set to true
     * they short-circuit and never throw.
     */
    private static final boolean ASSERTIONS_OFF = true;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Evaluates to "WebX_NativeRender"; WebXLog.formatTag leaves tags that already carry the WebX_
     * prefix unchanged.
     */
    public static final String NATIVE_RENDER_TAG = "WebX_" + "NativeRender";
    public NativeAdapter mNativeAdapter;
    public Activity mActivity;
    public Lifecycle mLifecycle;
    public WebView mWebView;
    public View mRenderView;
    public NativeRenderLayoutManager mRenderManager;
    public NativeRenderConfigInterface mNativeRenderConfigInterface;
    public WebBridgeInterface mWebBridgeInterface;
    /**
     * Set only on the old (non-sandwich) path and stays null otherwise; onResume and
     * getWebNativeRenderView depend on that.
     */
    public NativeRenderView mWebRenderView;
    public TTWebViewExtension mWebViewExtension;
    public VideoControllerFactory mVideoControllerInterface;
    public ComponentFactory mComponentFactory;
    /**
     * Captured once in initRender from isNativeRenderSupported and not re-evaluated afterwards.
     */
    public boolean mRenderInBrowser;
    /**
     * Copy-on-write, so hasActiveListener iterates a snapshot and is not disturbed by addListener
     * or removeListener calls made while it runs.
     */
    public List<RenderListener> mRenderListeners = new CopyOnWriteArrayList<RenderListener>();
    /**
     * Holds the caller's request until initRender, which forces it to false when sandwich mode is
     * unavailable; after construction it reflects the path actually taken.
     */
    public boolean mUseNewWay = true;

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Shared setup for every constructor. It throws IllegalArgumentException when both activity
     * and fragment are null, when webView is null or when webView already has a parent. Disabled
     * JavaScript and an API level below 17 are only logged. When a fragment is given it wins: the
     * activity and lifecycle come from the fragment, and the activity argument is not used for
     * them.
     */
    private void configure(Fragment fragment, Activity activity, WebView webView, boolean useNewWay) {
        // The activity goes through the wrapper again here, and it is the wrapped result that is
        // null-checked below.
        Activity currentActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewards");
        // With ASSERTIONS_OFF this call cannot throw, so an uninitialized WebXGlobal is not caught
        // here.
        WebXGlobal.getInstance().ensureInitialized();
        if (currentActivity == null && fragment == null) {
            throw new IllegalArgumentException("currentActivity or fragment cannot be null");
        }

        if (webView == null) {
            throw new IllegalArgumentException("webview cannot be null");
        } else if (webView.getParent() != null) {
            throw new IllegalArgumentException("webview has attach viewgroup");
        }

        // Only logged; construction continues with JavaScript disabled.
        if (!webView.getSettings().getJavaScriptEnabled()) {
            WebXLog.error(NATIVE_RENDER_TAG, "the webview disable javascript,cannot use native render.please setJavaScriptEnabled(true)");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WebXLog.error(NATIVE_RENDER_TAG, "native render only can enabled above JELLY_BEAN_MR(16)");
        }

        if (fragment != null) {
            mActivity = ZeusTransformUtils.wrapperContext2Activity(
                    HostPartUtils.getFragmentActivity(fragment, "com.byted.rewards"), "com.byted.rewards");
            mLifecycle = fragment.getLifecycle();
        } else {
            mActivity = ZeusTransformUtils.wrapperContext2Activity(currentActivity, "com.byted.rewards");
            // The assertion half short-circuits, so the else branch always runs and the activity
            // is used as a LifecycleOwner without a prior type check.
            if (!ASSERTIONS_OFF && !ZeusTransformUtils.instanceOf(currentActivity, LifecycleOwner.class)) {
                throw new AssertionError("currentActivity should implement LifecycleOwner");
            } else {
                mLifecycle = ((LifecycleOwner) ZeusTransformUtils.preCheckCast(currentActivity, LifecycleOwner.class, "com.byted.rewards")).getLifecycle();
            }
        }

        // mWebView must be set before the manager is built, because getWebView() is read as its
        // argument; the controller is passed twice, as both the listener registry and the
        // component provider.
        mWebView = webView;
        mRenderManager = new NativeRenderLayoutManager((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity(), "com.byted.rewards"), Activity.class, "com.byted.rewards"),
                mLifecycle, getWebView(), this, this);
        // Stored before initRender, which may still override it to false.
        this.mUseNewWay = useNewWay;
        // Must run last: initRender reads mWebView, mRenderManager and mActivity (through
        // getDisplay).
        initRender();
    }

    /**
     * Static helper for a WebView that has no controller. It installs the JavaScript objects with
     * a config that only reports browser-render support and sets no web bridge. A null view is
     * ignored. If the WebView's tag already holds a container, injectJsInterfaces keeps it, and
     * the config created here is dropped.
     */
    public static void setupNativeRender(WebView view) {
        if (view == null) {
            return;
        }
        final GlobalConfigInterface globalConfigInterface = new GlobalConfigInterface();
        // Support is computed once here and captured by the anonymous config, so later changes are
        // not seen by JavaScript.
        boolean isSupport = isNativeRenderSupported(new TTWebViewExtension(view));
        globalConfigInterface.setNativeRenderConfig(new NativeRenderConfigInterface() {
            public boolean isRenderInBrowser() {
                return isSupport;
            }
        });
        JsCoreInterface jsCoreInterface = new JsCoreInterface();
        injectJsInterfaces(view, new WebJavaInterfaceContainer(jsCoreInterface, globalConfigInterface));
    }

    /**
     * Checks run in order and the first failure returns false: API level at least 21 (fails
     * silently), TTWebView core active, then TTRender enabled for the version string "1110018"
     * (both log a warning). For example, on API 19 it returns false with no log. The success case
     * is also logged at warn level, so it shows at any log level up to LEVEL_WARN.
     */
    public static boolean isNativeRenderSupported(TTWebViewExtension tTWebViewExtension) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        } else if (!TTWebSdk.isTTWebView()) {
            WebXLog.warn(NATIVE_RENDER_TAG, "native render is disable, because ttwebview core is disabled");
            return false;
        } else if (!tTWebViewExtension.isTTRenderEnabled("1110018")) {
            WebXLog.warn(NATIVE_RENDER_TAG, "native render is disable, because ttwebview TTRenderInBrowser is disabled ,request so version=", "1110018");
            return false;
        } else {
            WebXLog.warn(NATIVE_RENDER_TAG, "native render is able");
            return true;
        }
    }

    /**
     * A null extension yields false instead of a NullPointerException.
     */
    public static boolean isFeatureSupported(TTWebViewExtension webViewExtension, String str, int i) {
        return webViewExtension != null && webViewExtension.isFeatureSupport(str, i);
    }

    /**
     * Reads the app context from WebXGlobal, which stays null until WebXGlobal.init has run.
     */
    public static Context getContext() {
        return (Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(WebXGlobal.getInstance().getAppContext(), "com.byted.rewards"),
                Context.class, "com.byted.rewards");
    }

    /**
     * Undoes injectJsInterfaces by removing both names and clearing the tag, so the next injection
     * or binding creates a fresh container.
     */
    public static void removeJsInterfaces(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("ttGlobalConfig");
        webView.removeJavascriptInterface("ttJSCore");
        webView.setTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"), null);
    }

    /**
     * The explicit check gives a fragment-specific message; without it, configure would still
     * throw because the activity is null here.
     */
    public NativeRenderController(Fragment fragment, WebView webView, boolean useNewWay) {
        WebXGlobal.getInstance().ensureInitialized();
        if (fragment == null) {
            throw new IllegalArgumentException("fragment cannot be null");
        }
        configure(fragment, null, webView, useNewWay);
    }

    /**
     * Static form of the sandwich-mode check for any extension, fixed at feature version 1.
     */
    public static boolean isSandwichModeSupported(TTWebViewExtension tTWebViewExtension) {
        return isFeatureSupported(tTWebViewExtension, "mixrender_sandwich_mode", 1);
    }

    /**
     * mWebViewExtension is null until initRender, so any call before then returns false.
     */
    public boolean isFeatureEnabled(String featureName, int featureVersion) {
        return isFeatureSupported(this.mWebViewExtension, featureName, featureVersion);
    }

    public boolean isSandwichModeEnabled() {
        return isFeatureEnabled("mixrender_sandwich_mode", 1);
    }

    public boolean isRenderSupported() {
        return isNativeRenderSupported(this.mWebViewExtension);
    }

    /**
     * Chooses the render path. For example, if native render is supported but sandwich mode is
     * not, mUseNewWay becomes false and the NativeRenderView branch runs, so that wrapper becomes
     * the render view.
     */
    private void initRender() {
        mWebViewExtension = new TTWebViewExtension(mWebView);
        // The new way requires sandwich mode, so it is dropped even if the caller asked for it.
        if (!isSandwichModeEnabled()) {
            mUseNewWay = false;
        }
        WebXLog.verbose(NATIVE_RENDER_TAG, "use NewWay: " + mUseNewWay);
        mRenderInBrowser = isNativeRenderSupported(mWebViewExtension);
        // Unsupported: the WebView is used as is, and no adapter, bridge or JavaScript binding is
        // created, so getRenderItem returns null.
        if (!mRenderInBrowser) {
            mRenderView = mWebView;
        } else {
            if (mUseNewWay) {
                mNativeAdapter = new NativeAdapter(mRenderManager, mWebViewExtension);
                mNativeAdapter.setUseNewWay(mUseNewWay);
                mWebBridgeInterface = new WebNativeRenderBridge(mWebView, mNativeAdapter);
                // Delegates to the controller instead of returning a constant, so JavaScript reads
                // the current mRenderInBrowser (true on this branch).
                mNativeRenderConfigInterface = new NativeRenderConfigInterface() {
                    public boolean isRenderInBrowser() {
                        return NativeRenderController.this.isRenderInBrowser();
                    }
                };
                // On the new way the WebView itself stays the render view, and native views are
                // supplied through the plugin factory registered below.
                mRenderView = mWebView;
                NativeViewLayout nativeViewLayout = new NativeViewLayout(this);
                nativeViewLayout.setAdapter(mNativeAdapter);
                nativeViewLayout.setDisplay(getDisplay());
                nativeViewLayout.setUseNewWay(true);
                // This local shadows the field but refers to the same extension object.
                final TTWebViewExtension mWebViewExtension = this.mWebViewExtension;
                // The sandwich feature is enabled before the plugin factory is registered.
                mWebViewExtension.enableFeature("mixrender_sandwich_mode", true);
                mWebViewExtension.addPluginFactory(new NativeRenderPluginFactory(nativeViewLayout));
            } else {
                // Old path: NativeRenderView supplies the adapter, bridge and config, and
                // getRenderView returns this wrapper rather than the WebView.
                mWebRenderView = new NativeRenderView(this, mRenderManager);
                mNativeAdapter = mWebRenderView.getNativeAdapter();
                mWebBridgeInterface = mWebRenderView.getWebBridge();
                mNativeRenderConfigInterface = mWebRenderView.getWebGlobalConfig();
                mRenderView = mWebRenderView;
                mWebRenderView.getNativeViewLayout().setDisplay(getDisplay());
            }
            // Both supported paths share this binding; the unsupported path never reaches it.
            bindJsInterfaces(mWebView, mWebBridgeInterface, mNativeRenderConfigInterface);
        }
    }

    /**
     * Returns null whenever no adapter was created, as on the unsupported path.
     */
    public NativeRenderItem getRenderItem(int renderId) {
        return mNativeAdapter != null ? mNativeAdapter.getRenderItem(renderId) : null;
    }

    /**
     * Only logs the new orientation; nothing is relaid out here.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        WebXLog.info(NATIVE_RENDER_TAG, "onConfigChanged:orientation=", newConfig.orientation);
    }

    /**
     * Stores the per-controller ComponentFactory that getComponentFactory puts first in its chain.
     */
    public void setEventListener(ComponentFactory componentFactory) {
        this.mComponentFactory = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(componentFactory, ComponentFactory.class, "com.byted.rewards");
    }

    /**
     * A factory set here takes priority over the global one in getVideoControllerFactory.
     */
    public void setVideoController(VideoControllerFactory videoControllerFactory) {
        this.mVideoControllerInterface = (VideoControllerFactory) ZeusTransformUtils.wrapperContextForParams(videoControllerFactory, VideoControllerFactory.class, "com.byted.rewards");
    }

    @Override
    public void addListener(RenderListener renderListener) {
        // A null result from the wrapper is ignored. Duplicates are not filtered, so adding the
        // same listener twice stores it twice.
        RenderListener wrappedListener = (RenderListener) ZeusTransformUtils.wrapperContextForParams(renderListener, RenderListener.class, "com.byted.rewards");
        if (wrappedListener == null) {
            return;
        }
        this.mRenderListeners.add(wrappedListener);
    }

    @Override
    public void removeListener(RenderListener renderListener) {
        RenderListener wrappedListener = (RenderListener) ZeusTransformUtils.wrapperContextForParams(renderListener, RenderListener.class, "com.byted.rewards");
        if (wrappedListener == null) {
            return;
        }
        // Removes only the first equal entry, so a listener added twice needs two removals.
        this.mRenderListeners.remove(wrappedListener);
    }

    public boolean isRenderInBrowser() {
        return mRenderInBrowser;
    }

    /**
     * Resolution order: the controller's own factory, then WebXGlobal's video controller,
     * otherwise null. Each non-null result is logged at info level.
     */
    @Override
    public VideoControllerFactory getVideoControllerFactory() {
        if (this.mVideoControllerInterface != null) {
            WebXLog.info(NATIVE_RENDER_TAG, "user object mVideoControllerInterface");
            return this.mVideoControllerInterface;
        }
        VideoControllerFactory globalVideoController = WebXGlobal.getInstance().getVideoController();
        if (globalVideoController != null) {
            WebXLog.info(NATIVE_RENDER_TAG, "user global videoControllerInterface");
            return globalVideoController;
        } else {
            return null;
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Stops at the first listener reporting active; an empty list gives false.
     */
    public boolean hasActiveListener() {
        for (Object obj : mRenderListeners) {
            if (((RenderListener) ZeusTransformUtils.preCheckCast(obj, RenderListener.class, "com.byted.rewards")).isActive()) {
                return true;
            }
        }
        return false;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public View getRenderView() {
        return mRenderView;
    }

    /**
     * New way resumes the adapter and old path resumes the wrapper view. On the unsupported path
     * both are null, so this does nothing even though mUseNewWay may still be true.
     */
    public void onResume() {
        if (mUseNewWay) {
            if (mNativeAdapter != null) {
                mNativeAdapter.onResume();
            }
        } else if (mWebRenderView != null) {
            mWebRenderView.onResume();
        }
    }

    public NativeRenderLayoutManager getRenderManager() {
        return mRenderManager;
    }

    /**
     * Builds a new chain on every call, adding in order the controller's factory, the global event
     * listener from WebXGlobal, and always a DefaultComponentFactory last.
     */
    @Override
    public ComponentFactory getComponentFactory() {
        ComponentFactoryChain componentFactoryChain = new ComponentFactoryChain();
        if (mComponentFactory != null) {
            componentFactoryChain.addFactory(mComponentFactory);
        }
        ComponentFactory eventListener = WebXGlobal.getInstance().getEventListener();
        if (eventListener != null) {
            componentFactoryChain.addFactory(eventListener);
        }
        componentFactoryChain.addFactory(new DefaultComponentFactory());
        return componentFactoryChain;
    }

    public NativeRenderView getWebNativeRenderView() {
        return mWebRenderView;
    }

    public boolean isUseNewWay() {
        return mUseNewWay;
    }

    /**
     * Finds or creates the shared container in the WebView's tag, then points its JsCore at the
     * bridge and its GlobalConfig at the config. A null bridge or config is only logged and still
     * assigned. If the tag holds some other type, the error is logged and nothing is bound.
     */
    private void bindJsInterfaces(WebView webView, WebBridgeInterface webBridgeInterface, NativeRenderConfigInterface nativeRenderConfigInterface) {
        WebBridgeInterface wrappedBridge = (WebBridgeInterface) ZeusTransformUtils.wrapperContextForParams(
                webBridgeInterface, WebBridgeInterface.class, "com.byted.rewards");
        NativeRenderConfigInterface wrappedConfig = (NativeRenderConfigInterface) ZeusTransformUtils.wrapperContextForParams(
                nativeRenderConfigInterface, NativeRenderConfigInterface.class, "com.byted.rewards");
        if (wrappedBridge == null) {
            WebXLog.error(NATIVE_RENDER_TAG, "addJavaScriptInterface webBridgeInterface is null");
        }

        if (wrappedConfig == null) {
            WebXLog.error(NATIVE_RENDER_TAG, "addJavaScriptInterface nativeRenderConfigInterface is null");
        }

        WebJavaInterfaceContainer webJavaInterfaceContainer = null;
        Object keyWebJsObjectValue = webView.getTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"));

        // No container yet, so one is created and injected. On API 16 or lower, injectJsInterfaces
        // adds nothing and sets no tag, so this container is configured here but not exposed to
        // JavaScript.
        if (keyWebJsObjectValue == null) {
            JsCoreInterface jsCoreInterface = new JsCoreInterface();
            final GlobalConfigInterface nativeRenderConfig = new GlobalConfigInterface();
            WebJavaInterfaceContainer container = new WebJavaInterfaceContainer(jsCoreInterface, nativeRenderConfig);
            webJavaInterfaceContainer = container;
            injectJsInterfaces(webView, container);
        } else if (!ZeusTransformUtils.instanceOf(keyWebJsObjectValue, WebJavaInterfaceContainer.class)) {
            WebXLog.error(NATIVE_RENDER_TAG, "addJavaScriptInterface ,key_web_js_object:",
                    ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"),
                    ",type mismatch,expect type is WebJavaInterfaceContainer"
                    , "but the real type is ", keyWebJsObjectValue.getClass());
        } else {
            webJavaInterfaceContainer = (WebJavaInterfaceContainer)
                    ZeusTransformUtils.preCheckCast(keyWebJsObjectValue, WebJavaInterfaceContainer.class, "com.byted.rewards");
        }

        // Retargeting the existing objects changes what JavaScript already sees under the same
        // names, without calling addJavascriptInterface again.
        if (webJavaInterfaceContainer != null) {
            JsCoreInterface jsCore = webJavaInterfaceContainer.getJsCore();
            GlobalConfigInterface globalConfig = webJavaInterfaceContainer.getGlobalConfig();
            jsCore.setWebBridge(wrappedBridge);
            globalConfig.setNativeRenderConfig(wrappedConfig);
            WebXLog.info(NATIVE_RENDER_TAG, "addJavaScriptInterface success");
            return;
        }
        WebXLog.error(NATIVE_RENDER_TAG, "addJavaScriptInterface occur error webJavaInterfaceContainer is null");
    }

    /**
     * Effectively idempotent: the first call with an empty tag adds both objects and records the
     * container, and later calls leave the installed container in place.
     */
    public static void injectJsInterfaces(WebView webView, WebJavaInterfaceContainer webJavaInterfaceContainer) {
        if (webView == null) {
            return;
        }
        Object keyWebJsObjectValue = webView.getTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"));

        if (keyWebJsObjectValue == null) {
            // The interfaces are added only above JELLY_BEAN (API 16); on older versions nothing
            // is added and the tag stays empty.
            boolean z = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
            if (z) {
                webView.addJavascriptInterface(webJavaInterfaceContainer.getGlobalConfig(), "ttGlobalConfig");
                webView.addJavascriptInterface(webJavaInterfaceContainer.getJsCore(), "ttJSCore");
                // The tag records the installed container; bindJsInterfaces reads it back, and
                // removeJsInterfaces clears it.
                webView.setTag(ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"), webJavaInterfaceContainer);
            }
        } else if (!ZeusTransformUtils.instanceOf(keyWebJsObjectValue, WebJavaInterfaceContainer.class)) {
            WebXLog.error(NATIVE_RENDER_TAG, "addJavaScriptInterface ,key_web_js_object:",
                    ZeusTransformUtils.mapRes(R.id.key_web_js_object, "id", "key_web_js_object"),
                    ",type mismatch,expect type is WebJavaInterfaceContainer",
                    "but the real type is ", keyWebJsObjectValue.getClass());
        } else {
            // The container passed in is discarded; the one already installed stays bound.
            WebXLog.info(NATIVE_RENDER_TAG, "addJavaScriptInterface is already set");
        }
    }

    public NativeRenderController(Activity activity, WebView webView, boolean useNewWay) {
        Activity currentActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewards");
        // The assertion is skipped, so a null activity reaches configure and fails there with
        // IllegalArgumentException.
        if (!ASSERTIONS_OFF && currentActivity == null) {
            throw new AssertionError("currentActivity canot be bull");
        }
        configure(null, currentActivity, webView, useNewWay);
    }

    /**
     * Returns null when there is no activity; that null is passed on to setDisplay.
     */
    private Display getDisplay() {
        return mActivity != null ? mActivity.getWindowManager().getDefaultDisplay() : null;
    }

    /**
     * Pairs the two objects exposed to JavaScript so that one tag entry can hold both, and so that
     * a binding can retarget them in place.
     */
    public static class WebJavaInterfaceContainer {
        public GlobalConfigInterface mGlobalConfig;
        public JsCoreInterface mJsCore;

        public WebJavaInterfaceContainer(JsCoreInterface jsCoreInterface, GlobalConfigInterface globalConfigInterface) {
            this.mJsCore = jsCoreInterface;
            this.mGlobalConfig = globalConfigInterface;
        }

        public JsCoreInterface getJsCore() {
            return this.mJsCore;
        }

        public void setJsCore(JsCoreInterface jsCoreInterface) {
            this.mJsCore = jsCoreInterface;
        }

        public void setGlobalConfig(GlobalConfigInterface globalConfigInterface) {
            this.mGlobalConfig = globalConfigInterface;
        }

        public GlobalConfigInterface getGlobalConfig() {
            return this.mGlobalConfig;
        }
    }

    /**
     * Collects the constructor arguments plus the optional factories. build() hands everything to
     * the private constructor, where a fragment again takes precedence over the activity.
     * mUseNewWay defaults to true, as in the controller.
     */
    public static class Builder {
        public Activity mActivity;
        public WebView mWebView;
        public ComponentFactory mComponentFactory;
        public Fragment mFragment;
        public VideoControllerFactory mVideoControllerInterface;
        public boolean mUseNewWay = true;

        public Builder setActivity(Activity activity) {
            // The activity is wrapped here and again in the private constructor and in configure.
            this.mActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewards");
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            this.mFragment = fragment;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.mWebView = webView;
            return this;
        }

        public Builder setEventListener(ComponentFactory componentFactory) {
            this.mComponentFactory = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(componentFactory,
                    ComponentFactory.class, "com.byted.rewards");
            return this;
        }

        public Builder setVideoController(VideoControllerFactory videoControllerFactory) {
            this.mVideoControllerInterface = (VideoControllerFactory) ZeusTransformUtils.wrapperContextForParams(videoControllerFactory, VideoControllerFactory.class, "com.byted.rewards");
            return this;
        }

        public Builder setUseNewWay(boolean z) {
            this.mUseNewWay = z;
            return this;
        }

        public NativeRenderController build() {
            return new NativeRenderController(this);
        }

        /**
         * Static accessors that the private constructor uses to read the builder's fields.
         */
        public static Fragment getFragment(Builder builder) {
            return builder.mFragment;
        }

        public static Activity getActivity(Builder builder) {
            return builder.mActivity;
        }

        public static WebView getWebView(Builder builder) {
            return builder.mWebView;
        }

        public static boolean getUseNewWay(Builder builder) {
            return builder.mUseNewWay;
        }

        public static VideoControllerFactory getVideoController(Builder builder) {
            return builder.mVideoControllerInterface;
        }

        public static ComponentFactory getEventListener(Builder builder) {
            return builder.mComponentFactory;
        }
    }

    /**
     * Unlike the public constructors, this one copies the video controller and component factory
     * straight into the fields before configure runs. The Builder setters have already passed
     * those objects through the wrapper.
     */
    private NativeRenderController(Builder builder) {
        WebXGlobal.getInstance().ensureInitialized();
        Fragment fragment = Builder.getFragment(builder);
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(Builder.getActivity(builder), "com.byted.rewards"),
                Activity.class, "com.byted.rewards");
        WebView webView = Builder.getWebView(builder);
        boolean useNewWay = Builder.getUseNewWay(builder);
        this.mVideoControllerInterface = Builder.getVideoController(builder);
        this.mComponentFactory = Builder.getEventListener(builder);
        configure(fragment, activity, webView, useNewWay);
    }
}
