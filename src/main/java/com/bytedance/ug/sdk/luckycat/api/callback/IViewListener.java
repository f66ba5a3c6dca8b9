/*
 * Callback interface a host view implements so web content logic can drive it: loading URLs,
 * reporting page start, finish, progress and errors, exposing the WebView, and asking whether back
 * or close should be intercepted.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import android.webkit.WebView;

import com.tt.rewards.game.LoadUrlParams;

public interface IViewListener {
    boolean onBackPressIntercept();

    void loadUrl(LoadUrlParams params);

    void dismissLoading(String text);

    void updatePageState(boolean isLoading, long duration);

    void onWebViewPageStarted(WebView webView, String url);

    void onWebViewPageFinished(WebView webView, String url);

    void onWebviewHtmlFinished(WebView webView);

    void showErrorView(WebView webView, int errorCode);

    void updateProgress(WebView webView, int progress);

    WebView getWebview();

    boolean interceptClose();

    void recoveryWebView();
}
