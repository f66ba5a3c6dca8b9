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

/**
 * Mirror of the {@link WebChromeClient} callbacks.
 */
public interface WebChromeCallbacks {


    /**
     * @see WebChromeClient
     */
    public void onProgressChanged(WebView view, int progress);

    /**
     * @see WebChromeClient
     */
    public void onReceivedIcon(WebView view, Bitmap icon);

    /**
     * @see WebChromeClient
     */
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);

    /**
     * @see WebChromeClient
     */
    public void onCloseWindow(WebView window);

    /**
     * @see WebChromeClient
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    /**
     * @see WebChromeClient
     */
    public void onRequestFocus(WebView view);

    /**
     * @see WebChromeClient
     */
    public void onReceivedTitle(WebView view, String title);

    /**
     * @see WebChromeClient
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result);

    /**
     * @see WebChromeClient
     */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    /**
     * @see WebChromeClient
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    /**
     * @see WebChromeClient
     */
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    /**
     * @see WebChromeClient
     */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * @see WebChromeClient
     */
    public void onGeolocationPermissionsHidePrompt();

    /**
     * @see WebChromeClient
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    /**
     * @see WebChromeClient
     */
    public void onHideCustomView();

    /**
     * @see WebChromeClient
     */
    public void onPermissionRequest(PermissionRequest request);

    /**
     * @see WebChromeClient
     */
    public void onPermissionRequestCanceled(PermissionRequest request);

    /**
     * @see WebChromeClient
     */
    public void getVisitedHistory(ValueCallback<String[]> callback);

    /**
     * @see WebChromeClient
     */
    public Bitmap getDefaultVideoPoster();

    /**
     * @see WebChromeClient
     */
    public View getVideoLoadingProgressView();

    /**
     * @see WebChromeClient
     */
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
    /**
     * @see WebChromeClient
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage);
    /**
     * @deprecated
     * @see WebChromeClient
     */
    @Deprecated
    public boolean onJsTimeout();


    /**
     * @deprecated
     * @see WebChromeClient
     */
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceId);

    /**
     * @deprecated
     * @see WebChromeClient
     */
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater);

    /**
     * @deprecated
     * @see WebChromeClient
     */
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater);

    /**
     * @deprecated
     * @see WebChromeClient
     */
    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

}
