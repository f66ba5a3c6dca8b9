/*
 * Routes every WebChromeClient callback it overrides through a chain of ExtensionDelegate objects
 * before WebChromeClientBase handles it. Each override on the client asks
 * ExtensionDispatcher.findExtension for the first extension under a string key. When that result
 * is an ExtensionDelegate, the override calls it between pushScope and popScope on the stack from
 * ContainerStacks.currentScopeStack; otherwise it calls super. Each delegate method asks findNext
 * for the extension after itself and forwards the call. The last delegate calls a static
 * invokeSuper entry point, which reaches WebChromeClientBase through a private helper without
 * dispatching again. Callback parameters are replaced by
 * ZeusTransformUtils.wrapperContextForParams at each hop.
 */
package com.tt.ug.reward.game;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * WebChromeClient whose callbacks can be taken over by registered extensions. Each extension
 * hands a call on to the next one, and the last one falls back to the base implementation.
 */
public class ExtendableWebChromeClient extends WebChromeClientBase {
    /**
     * These constants are the keys passed to ExtensionDispatcher.findExtension and findNext. Each
     * value equals the name of the WebChromeClient method it routes. The client entry and every
     * delegate step for one method use the same constant, so they all search under one key.
     */
    public static final String METHOD_ON_PROGRESS_CHANGED = "onProgressChanged";
    public static final String METHOD_ON_RECEIVED_TITLE = "onReceivedTitle";
    public static final String METHOD_ON_RECEIVED_ICON = "onReceivedIcon";
    public static final String METHOD_ON_RECEIVED_TOUCH_ICON_URL = "onReceivedTouchIconUrl";
    /**
     * This key is shared by both onShowCustomView overloads, the two-argument form and the
     * orientation form, so one key covers both lookups.
     */
    public static final String METHOD_ON_SHOW_CUSTOM_VIEW = "onShowCustomView";
    public static final String METHOD_ON_HIDE_CUSTOM_VIEW = "onHideCustomView";
    public static final String METHOD_ON_CREATE_WINDOW = "onCreateWindow";
    public static final String METHOD_ON_REQUEST_FOCUS = "onRequestFocus";
    public static final String METHOD_ON_CLOSE_WINDOW = "onCloseWindow";
    public static final String METHOD_ON_JS_ALERT = "onJsAlert";
    public static final String METHOD_ON_JS_CONFIRM = "onJsConfirm";
    public static final String METHOD_ON_JS_PROMPT = "onJsPrompt";
    public static final String METHOD_ON_JS_BEFORE_UNLOAD = "onJsBeforeUnload";
    public static final String METHOD_ON_EXCEEDED_DATABASE_QUOTA = "onExceededDatabaseQuota";
    public static final String METHOD_ON_REACHED_MAX_APP_CACHE_SIZE = "onReachedMaxAppCacheSize";
    public static final String METHOD_ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT = "onGeolocationPermissionsShowPrompt";
    public static final String METHOD_ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT = "onGeolocationPermissionsHidePrompt";
    public static final String METHOD_ON_PERMISSION_REQUEST = "onPermissionRequest";
    public static final String METHOD_ON_PERMISSION_REQUEST_CANCELED = "onPermissionRequestCanceled";
    public static final String METHOD_ON_JS_TIMEOUT = "onJsTimeout";
    /**
     * This key is shared by the three-argument onConsoleMessage and the ConsoleMessage overload.
     * An extension found under it is called through whichever overload the WebView invokes.
     */
    public static final String METHOD_ON_CONSOLE_MESSAGE = "onConsoleMessage";
    public static final String METHOD_GET_DEFAULT_VIDEO_POSTER = "getDefaultVideoPoster";
    public static final String METHOD_GET_VIDEO_LOADING_PROGRESS_VIEW = "getVideoLoadingProgressView";
    public static final String METHOD_GET_VISITED_HISTORY = "getVisitedHistory";
    public static final String METHOD_ON_SHOW_FILE_CHOOSER = "onShowFileChooser";

    /**
     * Asks the extension chain for the poster bitmap. When the first lookup result is not an
     * ExtensionDelegate, the base implementation supplies the bitmap directly.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_GET_DEFAULT_VIDEO_POSTER);
        // Only an ExtensionDelegate result is called; any other lookup result sends the call to
        // super below. The scope is pushed once here, and the delegates reached through findNext
        // push nothing, so the whole chain runs inside this one scope.
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            // The bitmap is held in a local so that popScope runs before the return. Returning the
            // chain's result straight from this call would leave the pushed scope on the stack.
            Bitmap bitmap = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).getDefaultVideoPoster();
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return bitmap;
        }
        // The fallback path touches no scope stack, so in this method push and pop are paired only
        // around the delegate call.
        return super.getDefaultVideoPoster();
    }

    /**
     * Uses the same dispatch as getDefaultVideoPoster, but for the View shown while a video loads.
     * Whatever View the delegate returns, including null, is passed back as it is.
     */
    @Override
    public View getVideoLoadingProgressView() {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_GET_VIDEO_LOADING_PROGRESS_VIEW);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            // The View is held in a local for the same reason as the poster: popScope must run
            // before the method returns.
            View view = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).getVideoLoadingProgressView();
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return view;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * Hands the WebView's history request on. The callback, not a return value, carries the
     * answer, so nothing is held between push and pop.
     */
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // The callback is replaced by what wrapperContextForParams returns before the lookup. As a
        // result, the delegate path and the super path both receive the replaced object rather
        // than the one the WebView passed.
        callback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(callback, ValueCallback.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_GET_VISITED_HISTORY);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).getVisitedHistory(callback);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.getVisitedHistory(callback);
        }
    }

    /**
     * Void callbacks like this one have no result to keep, so popScope follows the delegate call
     * directly. The window argument is forwarded untouched.
     */
    @Override
    public void onCloseWindow(WebView window) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_CLOSE_WINDOW);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onCloseWindow(window);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onCloseWindow(window);
        }
    }

    /**
     * This is the three-argument console callback. It is looked up under the same key as the
     * ConsoleMessage overload further down, so a delegate found under that key receives this
     * overload when the WebView uses it.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_CONSOLE_MESSAGE);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onConsoleMessage(message, lineNumber, sourceId);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onConsoleMessage(message, lineNumber, sourceId);
        }
    }

    /**
     * Returns whatever the chain decides about the new window. For example, if the chain yields
     * true, true is stored in ret, the scope is popped, and true is returned to the WebView.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_CREATE_WINDOW);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    /**
     * The quota numbers are forwarded unchanged. Only quotaUpdater is replaced, before the lookup,
     * so the first delegate or the base sees the replaced updater.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_EXCEEDED_DATABASE_QUOTA);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    /**
     * This callback takes no arguments, so the delegate call and the super call differ only in
     * their receiver.
     */
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onGeolocationPermissionsHidePrompt();
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * The permission callback is replaced before the lookup. The origin string passes through as
     * given, whatever its value.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback = (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onGeolocationPermissionsShowPrompt(origin, callback);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Dispatched under its own key, separate from the onShowCustomView key, so showing and hiding
     * use different lookups.
     */
    @Override
    public void onHideCustomView() {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_HIDE_CUSTOM_VIEW);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onHideCustomView();
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onHideCustomView();
        }
    }

    /**
     * The boolean from the chain is returned after the scope is popped. It comes either from a
     * delegate or from the base reached at the chain's end.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_JS_ALERT);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsAlert(view, url, message, result);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Has the same shape as onJsAlert under its own key. The JsResult object is forwarded without
     * a wrapperContextForParams call, unlike the callback types handled elsewhere.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_JS_BEFORE_UNLOAD);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsBeforeUnload(view, url, message, result);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    /**
     * Forwards the confirm dialog request. The result parameter is the same JsResult reference at
     * every hop.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_JS_CONFIRM);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsConfirm(view, url, message, result);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    /**
     * defaultValue and the JsPromptResult are forwarded as received. Only the lookup key and
     * argument list separate this path from the alert and confirm paths.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_JS_PROMPT);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsPrompt(view, url, message, defaultValue, result);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Takes no arguments and returns the chain's boolean, which is kept in ret so the scope pops
     * first.
     */
    @Override
    public boolean onJsTimeout() {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_JS_TIMEOUT);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsTimeout();
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onJsTimeout();
        }
    }

    /**
     * The PermissionRequest is forwarded as it is, with no wrapperContextForParams call, unlike
     * the callback parameters of the geolocation and quota methods.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_PERMISSION_REQUEST);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onPermissionRequest(request);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onPermissionRequest(request);
        }
    }

    /**
     * Uses the cancel key, not the request key, for its lookup. The same request reference is then
     * forwarded.
     */
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_PERMISSION_REQUEST_CANCELED);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onPermissionRequestCanceled(request);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    /**
     * newProgress is forwarded without any range check here, so whatever value the WebView reports
     * reaches the delegate or the base.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_PROGRESS_CHANGED);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onProgressChanged(view, newProgress);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Like onExceededDatabaseQuota, this replaces quotaUpdater before the lookup and forwards the
     * two sizes unchanged.
     */
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_REACHED_MAX_APP_CACHE_SIZE);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    /**
     * The icon Bitmap is forwarded by reference. A delegate that keeps it holds the same object
     * the base would receive.
     */
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_RECEIVED_ICON);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReceivedIcon(view, icon);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    /**
     * Title strings pass through unchanged to the delegate or to the base.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_RECEIVED_TITLE);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReceivedTitle(view, title);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * url and precomposed are forwarded as received, under the touch icon key.
     */
    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_RECEIVED_TOUCH_ICON_URL);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReceivedTouchIconUrl(view, url, precomposed);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    /**
     * Forwards the view that asked for focus. No result comes back from either branch.
     */
    @Override
    public void onRequestFocus(WebView view) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_REQUEST_FOCUS);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onRequestFocus(view);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onRequestFocus(view);
        }
    }

    /**
     * This is the two-argument custom view callback. Its lookup uses the same arguments as the
     * orientation overload, and the delegate found receives this two-argument form.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The CustomViewCallback is replaced before the lookup, and both branches receive the
        // replaced object.
        callback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_SHOW_CUSTOM_VIEW);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onShowCustomView(view, callback);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * The file chooser's ValueCallback is replaced before the lookup. The chain's boolean is
     * handed back after popScope.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        valueCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_SHOW_FILE_CHOOSER);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onShowFileChooser(webView, valueCallback, fileChooserParams);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    }

    /**
     * This is the ConsoleMessage overload. Unlike the three-argument form, it returns the chain's
     * boolean, which is stored in ret until the scope is popped.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_CONSOLE_MESSAGE);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            boolean ret = ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onConsoleMessage(consoleMessage);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
            return ret;
        } else {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * This is the orientation form of onShowCustomView. requestedOrientation passes through as an
     * untouched int, and the callback is replaced first.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        callback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findExtension(getExtendableContext(), METHOD_ON_SHOW_CUSTOM_VIEW);
        if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();
            ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onShowCustomView(view, requestedOrientation, callback);
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.currentScopeStack.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    /**
     * Extension of the client. Each callback goes to the next registered extension, or to the
     * base implementation of the client when there is none.
     */
    public static abstract class ExtensionDelegate extends ExtensionCall<ExtendableWebChromeClient>
            implements WebChromeCallbacks {

        /**
         * Chain step for the poster. A subclass that overrides this method and calls super
         * continues the chain here. findNext, given this delegate as the current position,
         * supplies the next extension, and the bitmap from further along is returned unchanged.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_GET_DEFAULT_VIDEO_POSTER);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                // The call goes to the next delegate's public method, so that delegate's own
                // override, if it has one, runs first.
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).getDefaultVideoPoster();
            }
            // At the end of the chain, getTarget() is cast to the client and its base
            // implementation runs through the static entry point. Calling
            // client.getDefaultVideoPoster() instead would restart the dispatch from the first
            // extension.
            return invokeSuperGetDefaultVideoPoster((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"));
        }

        /**
         * Chain step for the loading view. It follows the same forwarding rule as the poster and
         * returns the View from the next delegate or from the base.
         */
        @Override
        public View getVideoLoadingProgressView() {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_GET_VIDEO_LOADING_PROGRESS_VIEW);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).getVideoLoadingProgressView();
            }
            return invokeSuperGetVideoLoadingProgressView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"));
        }

        /**
         * The callback is replaced again at this hop before it moves on, either to the next
         * delegate or to the base entry point.
         */
        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            callback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(callback, ValueCallback.class, "com.byted.rewards");
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_GET_VISITED_HISTORY);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).getVisitedHistory(callback);
                // This return keeps the base from also handling the request once the next delegate
                // has taken it.
                return;
            }
            invokeSuperGetVisitedHistory((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), callback);
        }

        /**
         * Forwards window closing down the chain. When findNext yields no further delegate, the
         * call goes to the base of the target client.
         */
        @Override
        public void onCloseWindow(WebView window) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_CLOSE_WINDOW);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onCloseWindow(window);
                return;
            }
            invokeSuperOnCloseWindow((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), window);
        }

        /**
         * Three-argument console step. It asks findNext under the shared console key, and the
         * delegate found receives this overload, not the ConsoleMessage one.
         */
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceId) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_CONSOLE_MESSAGE);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onConsoleMessage(message, lineNumber, sourceId);
                return;
            }
            invokeSuperOnConsoleMessage((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), message, lineNumber, sourceId);
        }

        /**
         * Returns the next hop's decision about creating the window. At the end of the chain, that
         * decision is the base result from invokeSuperOnCreateWindow.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_CREATE_WINDOW);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
            return invokeSuperOnCreateWindow((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * quotaUpdater is replaced at this hop. If the chain ends here, it is replaced again
         * inside invokeSuperOnExceededDatabaseQuota and again in the private helper, so the base
         * receives an object passed through wrapperContextForParams several times.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards");
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_EXCEEDED_DATABASE_QUOTA);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
                return;
            }
            invokeSuperOnExceededDatabaseQuota((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

        /**
         * No-argument step that forwards to the next delegate or to the base hide-prompt handler.
         */
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_GEOLOCATION_PERMISSIONS_HIDE_PROMPT);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onGeolocationPermissionsHidePrompt();
                return;
            }
            invokeSuperOnGeolocationPermissionsHidePrompt((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"));
        }

        /**
         * Replaces the geolocation callback at this hop, then forwards the origin and the
         * callback.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback = (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewards");
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_GEOLOCATION_PERMISSIONS_SHOW_PROMPT);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onGeolocationPermissionsShowPrompt(origin, callback);
                return;
            }
            invokeSuperOnGeolocationPermissionsShowPrompt((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), origin, callback);
        }

        /**
         * Hide step for the custom view. It has its own key, separate from the key the two show
         * overloads share.
         */
        @Override
        public void onHideCustomView() {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_HIDE_CUSTOM_VIEW);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onHideCustomView();
                return;
            }
            invokeSuperOnHideCustomView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"));
        }

        /**
         * A worked path: suppose findExtension yields delegate A and findNext(context, A, key)
         * yields B. The client calls A, A's inherited step calls B, and B's findNext yields no
         * delegate. B then calls invokeSuperOnJsAlert on the target. That boolean returns through
         * B and A to the client, which pops the scope and returns it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_JS_ALERT);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsAlert(view, url, message, result);
            }
            return invokeSuperOnJsAlert((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, url, message, result);
        }

        /**
         * Before-unload step. It returns the next delegate's boolean or the base's.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_JS_BEFORE_UNLOAD);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsBeforeUnload(view, url, message, result);
            }
            return invokeSuperOnJsBeforeUnload((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, url, message, result);
        }

        /**
         * Confirm step, with the same forwarding and return rule as onJsAlert.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_JS_CONFIRM);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsConfirm(view, url, message, result);
            }
            return invokeSuperOnJsConfirm((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, url, message, result);
        }

        /**
         * Prompt step. defaultValue and result reach the next hop unchanged.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_JS_PROMPT);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsPrompt(view, url, message, defaultValue, result);
            }
            return invokeSuperOnJsPrompt((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, url, message, defaultValue, result);
        }

        /**
         * Timeout step with no inputs. The boolean from the end of the chain is returned through
         * every delegate in between.
         */
        @Override
        public boolean onJsTimeout() {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_JS_TIMEOUT);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onJsTimeout();
            }
            return invokeSuperOnJsTimeout((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"));
        }

        /**
         * Forwards the permission request and returns at once, so only one of the next delegate
         * and the base handles it.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_PERMISSION_REQUEST);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onPermissionRequest(request);
                return;
            }
            invokeSuperOnPermissionRequest((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), request);
        }

        /**
         * Cancel step, which forwards the same PermissionRequest reference it received.
         */
        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_PERMISSION_REQUEST_CANCELED);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onPermissionRequestCanceled(request);
                return;
            }
            invokeSuperOnPermissionRequestCanceled((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), request);
        }

        /**
         * Progress step. newProgress is passed on exactly as received.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_PROGRESS_CHANGED);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onProgressChanged(view, newProgress);
                return;
            }
            invokeSuperOnProgressChanged((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, newProgress);
        }

        /**
         * Replaces quotaUpdater at this hop, then forwards both sizes along with it.
         */
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards");
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_REACHED_MAX_APP_CACHE_SIZE);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
                return;
            }
            invokeSuperOnReachedMaxAppCacheSize((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), requiredStorage, quota, quotaUpdater);
        }

        /**
         * Icon step. It forwards the view and the Bitmap to the next hop or the base.
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_RECEIVED_ICON);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReceivedIcon(view, icon);
                return;
            }
            invokeSuperOnReceivedIcon((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, icon);
        }

        /**
         * Title step. It forwards the view and the title to the next hop or the base.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_RECEIVED_TITLE);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReceivedTitle(view, title);
                return;
            }
            invokeSuperOnReceivedTitle((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, title);
        }

        /**
         * Touch icon step. url and precomposed pass through unchanged.
         */
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_RECEIVED_TOUCH_ICON_URL);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onReceivedTouchIconUrl(view, url, precomposed);
                return;
            }
            invokeSuperOnReceivedTouchIconUrl((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, url, precomposed);
        }

        /**
         * Focus step. It forwards the view to the next hop or the base.
         */
        @Override
        public void onRequestFocus(WebView view) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_REQUEST_FOCUS);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onRequestFocus(view);
                return;
            }
            invokeSuperOnRequestFocus((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view);
        }

        /**
         * Two-argument show step. findNext uses the shared custom view key, and the next delegate
         * receives this same overload.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            callback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards");
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_SHOW_CUSTOM_VIEW);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onShowCustomView(view, callback);
                return;
            }
            invokeSuperOnShowCustomView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, callback);
        }

        /**
         * File chooser step. The ValueCallback is replaced before forwarding, and the next hop's
         * boolean is returned.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            valueCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewards");
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_SHOW_FILE_CHOOSER);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onShowFileChooser(webView, valueCallback, fileChooserParams);
            }
            return invokeSuperOnShowFileChooser((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), webView, valueCallback, fileChooserParams);
        }

        /**
         * ConsoleMessage step. Its boolean result flows back from the end of the chain.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_CONSOLE_MESSAGE);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                return ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onConsoleMessage(consoleMessage);
            }
            return invokeSuperOnConsoleMessage((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), consoleMessage);
        }

        /**
         * Orientation show step. It replaces the callback, then forwards the view, the orientation
         * and the callback.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            callback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards");
            ExtensionCall call = ExtensionDispatcher.findNext(getDispatchContext(), this, METHOD_ON_SHOW_CUSTOM_VIEW);
            if (ZeusTransformUtils.instanceOf(call, ExtensionDelegate.class)) {
                ((ExtensionDelegate) ZeusTransformUtils.preCheckCast(call, ExtensionDelegate.class, "com.byted.rewards")).onShowCustomView(view, requestedOrientation, callback);
                return;
            }
            invokeSuperOnShowCustomView((ExtendableWebChromeClient) ZeusTransformUtils.preCheckCast(getTarget(), ExtendableWebChromeClient.class, "com.byted.rewards"), view, requestedOrientation, callback);
        }
    }

    /**
     * Private helpers like this one call super, which binds to WebChromeClientBase and skips this
     * class's dispatching override. That is how the end of a chain reaches base behavior without
     * looking up extensions again. This helper also replaces the callback once more before the
     * base call.
     */
    private void superOnShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        callback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards");
        super.onShowCustomView(view, requestedOrientation, callback);
    }

    /**
     * Calls the base ConsoleMessage handler directly and returns its boolean.
     */
    private boolean superOnConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Runs base window creation, bypassing the extension lookup, and returns the base's boolean.
     */
    private boolean superOnCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Runs base progress handling with no dispatch.
     */
    private void superOnProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    private void superOnReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    private void superOnReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    private void superOnReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    private void superOnRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    /**
     * Two-argument custom view helper. Like the orientation helper, it replaces the callback again
     * before calling the base.
     */
    private void superOnShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        callback = (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards");
        super.onShowCustomView(view, callback);
    }

    private void superOnCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    /**
     * Replaces the history callback once more, then calls the base.
     */
    private void superGetVisitedHistory(ValueCallback<String[]> callback) {
        callback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(callback, ValueCallback.class, "com.byted.rewards");
        super.getVisitedHistory(callback);
    }

    /**
     * Returns the base poster with no lookup.
     */
    private Bitmap superGetDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    /**
     * Returns the base loading View with no lookup.
     */
    private View superGetVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    private void superOnHideCustomView() {
        super.onHideCustomView();
    }

    private boolean superOnJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    private boolean superOnJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    private void superOnGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    private boolean superOnJsTimeout() {
        return super.onJsTimeout();
    }

    private boolean superOnJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    private boolean superOnJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Replaces the file chooser callback before the base call and returns the base's boolean.
     */
    private boolean superOnShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        valueCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewards");
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    /**
     * The parameter names differ from the public override, but the positions match: currentQuota
     * takes quota, estimatedSize takes estimatedDatabaseSize, and totalUsedQuota takes totalQuota.
     */
    private void superOnExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards");
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    private void superOnGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback = (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewards");
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    private void superOnReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Replaces the updater one last time before the base call.
        quotaUpdater = (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards");
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    private void superOnPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }

    private void superOnPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    /**
     * This is the three-argument console helper. It shares its name with the ConsoleMessage
     * helper, and Java picks between them by argument list.
     */
    private void superOnConsoleMessage(String message, int lineNumber, String sourceId) {
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    // Entry points through which extensions reach the base implementation of a client.

    public static void invokeSuperOnHideCustomView(ExtendableWebChromeClient client) {
        // These public static methods take the target client explicitly, so code holding only a
        // client reference can run its base behavior. Each one calls the matching private helper.
        client.superOnHideCustomView();
    }

    public static void invokeSuperOnReachedMaxAppCacheSize(ExtendableWebChromeClient client, long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Replaces quotaUpdater before handing it to the helper, which replaces it once more.
        client.superOnReachedMaxAppCacheSize(requiredStorage, quota,
                (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards"));
    }

    /**
     * The two invokeSuperOnShowCustomView overloads differ by requestedOrientation. Each one
     * replaces the callback and calls the helper with the same argument list.
     */
    public static void invokeSuperOnShowCustomView(ExtendableWebChromeClient client, View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        client.superOnShowCustomView(view, requestedOrientation,
                (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards"));
    }

    public static void invokeSuperOnShowCustomView(ExtendableWebChromeClient client, View view, WebChromeClient.CustomViewCallback callback) {
        client.superOnShowCustomView(view,
                (WebChromeClient.CustomViewCallback) ZeusTransformUtils.wrapperContextForParams(callback, WebChromeClient.CustomViewCallback.class, "com.byted.rewards"));
    }

    public static void invokeSuperOnPermissionRequest(ExtendableWebChromeClient client, PermissionRequest request) {
        client.superOnPermissionRequest(request);
    }

    /**
     * The parameter is declared as a raw ValueCallback, and delegate steps pass their
     * ValueCallback<String[]> here. It is replaced, then handed to the helper.
     */
    public static void invokeSuperGetVisitedHistory(ExtendableWebChromeClient client, ValueCallback callback) {
        client.superGetVisitedHistory((ValueCallback) ZeusTransformUtils.wrapperContextForParams(callback, ValueCallback.class, "com.byted.rewards"));
    }

    public static void invokeSuperOnRequestFocus(ExtendableWebChromeClient client, WebView view) {
        client.superOnRequestFocus(view);
    }

    public static void invokeSuperOnProgressChanged(ExtendableWebChromeClient client, WebView view, int newProgress) {
        client.superOnProgressChanged(view, newProgress);
    }

    public static void invokeSuperOnReceivedIcon(ExtendableWebChromeClient client, WebView view, Bitmap icon) {
        client.superOnReceivedIcon(view, icon);
    }

    public static void invokeSuperOnReceivedTitle(ExtendableWebChromeClient client, WebView view, String title) {
        client.superOnReceivedTitle(view, title);
    }

    public static void invokeSuperOnReceivedTouchIconUrl(ExtendableWebChromeClient client, WebView view, String url, boolean precomposed) {
        client.superOnReceivedTouchIconUrl(view, url, precomposed);
    }

    /**
     * This is overloaded with the ConsoleMessage form further down. The argument list decides
     * which base handler runs.
     */
    public static void invokeSuperOnConsoleMessage(ExtendableWebChromeClient client, String message, int lineNumber, String sourceId) {
        client.superOnConsoleMessage(message, lineNumber, sourceId);
    }

    public static void invokeSuperOnGeolocationPermissionsShowPrompt(ExtendableWebChromeClient client, String origin, GeolocationPermissions.Callback callback) {
        // Replaces the geolocation callback before the helper, which replaces it again.
        client.superOnGeolocationPermissionsShowPrompt(origin,
                (GeolocationPermissions.Callback) ZeusTransformUtils.wrapperContextForParams(callback, GeolocationPermissions.Callback.class, "com.byted.rewards"));
    }

    public static void invokeSuperOnExceededDatabaseQuota(ExtendableWebChromeClient client, String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        client.superOnExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                (WebStorage.QuotaUpdater) ZeusTransformUtils.wrapperContextForParams(quotaUpdater, WebStorage.QuotaUpdater.class, "com.byted.rewards"));
    }

    /**
     * Returns the base ConsoleMessage result that the delegate chain hands back to the client.
     */
    public static boolean invokeSuperOnConsoleMessage(ExtendableWebChromeClient client, ConsoleMessage consoleMessage) {
        return client.superOnConsoleMessage(consoleMessage);
    }

    /**
     * The ValueCallback parameter is declared raw here as well. It is replaced before reaching the
     * helper, and the base boolean is returned.
     */
    public static boolean invokeSuperOnShowFileChooser(ExtendableWebChromeClient client, WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return client.superOnShowFileChooser(webView,
                (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "com.byted.rewards"), fileChooserParams);
    }

    /**
     * Returns the base alert result, which delegates return unchanged at the chain's end.
     */
    public static boolean invokeSuperOnJsAlert(ExtendableWebChromeClient client, WebView view, String url, String message, JsResult result) {
        return client.superOnJsAlert(view, url, message, result);
    }

    public static boolean invokeSuperOnJsPrompt(ExtendableWebChromeClient client, WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return client.superOnJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Returns the base window creation result for the delegate that reached the chain's end.
     */
    public static boolean invokeSuperOnCreateWindow(ExtendableWebChromeClient client, WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return client.superOnCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    public static void invokeSuperOnGeolocationPermissionsHidePrompt(ExtendableWebChromeClient client) {
        client.superOnGeolocationPermissionsHidePrompt();
    }

    public static void invokeSuperOnPermissionRequestCanceled(ExtendableWebChromeClient client, PermissionRequest request) {
        client.superOnPermissionRequestCanceled(request);
    }

    public static void invokeSuperOnCloseWindow(ExtendableWebChromeClient client, WebView window) {
        client.superOnCloseWindow(window);
    }

    public static boolean invokeSuperOnJsConfirm(ExtendableWebChromeClient client, WebView view, String url, String message, JsResult result) {
        return client.superOnJsConfirm(view, url, message, result);
    }

    /**
     * The timeout entry point takes only the client, since the callback has no arguments.
     */
    public static boolean invokeSuperOnJsTimeout(ExtendableWebChromeClient client) {
        return client.superOnJsTimeout();
    }

    public static boolean invokeSuperOnJsBeforeUnload(ExtendableWebChromeClient client, WebView view, String url, String message, JsResult result) {
        return client.superOnJsBeforeUnload(view, url, message, result);
    }

    /**
     * Returns the base poster that a delegate at the chain's end hands back.
     */
    public static Bitmap invokeSuperGetDefaultVideoPoster(ExtendableWebChromeClient client) {
        return client.superGetDefaultVideoPoster();
    }

    /**
     * Returns the base loading View that a delegate at the chain's end hands back.
     */
    public static View invokeSuperGetVideoLoadingProgressView(ExtendableWebChromeClient client) {
        return client.superGetVideoLoadingProgressView();
    }
}
