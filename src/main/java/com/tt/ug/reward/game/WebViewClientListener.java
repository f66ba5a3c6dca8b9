/*
 * Declares one method for each WebViewClient callback an extension can receive, with the same
 * parameters and return types. This includes both the String and the WebResourceRequest overloads
 * of onReceivedError, shouldInterceptRequest and shouldOverrideUrlLoading.
 */
package com.tt.ug.reward.game;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The WebViewClient callbacks an ExtendableWebViewClient hands to its extensions.
 */
public interface WebViewClientListener {
    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
    void onFormResubmission(WebView view, Message dontResend, Message resend);
    void onLoadResource(WebView view, String url);
    void onPageCommitVisible(WebView view, String url);
    void onPageFinished(WebView view, String url);
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    void onReceivedLoginRequest(WebView view, String realm, String account, String args);
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    /**
     * Mirrors WebViewClient.onRenderProcessGone, where true tells WebView the app dealt with the
     * lost renderer and false lets the app be killed.
     */
    boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);
    void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback);
    void onScaleChanged(WebView view, float oldScale, float newScale);
    void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg);
    void onUnhandledKeyEvent(WebView view, KeyEvent event);
    /**
     * In WebViewClient a null response lets WebView load the resource itself; this String form
     * carries only the URL, while the request form at the end also carries the method and headers.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url);
    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);
    /**
     * In WebViewClient, true stops WebView from loading the URL and false lets the load go on.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
