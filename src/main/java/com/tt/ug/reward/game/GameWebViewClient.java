/*
 * Loads reward game pages into a WebView, forwards page lifecycle and error events to a
 * WebPageCallback and an IViewListener, and serves each resource request from a local page cache,
 * then LizardHelper, then default loading. loadPage normalizes the URL and stores it in
 * currentUrl; the HTTP-error path check and every interception report read it later, so loadPage
 * should run before those events arrive. The page callback's load state decides whether pre-loaded
 * task pages are held back. A main-looper Handler moves a listener callback off the thread that
 * intercepts requests.
 */
package com.tt.ug.reward.game;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class GameWebViewClient extends WebViewClient {

    /**
     * Starts as a fresh WebPageCallback and can be replaced through setPageCallback; it receives
     * lifecycle, error and interception events, and its state.loadType decides whether the
     * prerender delay applies.
     */
    protected WebPageCallback pageCallback = new WebPageCallback();
    private static final String TAG = "LuckyCatWebViewClient";
    private Context context;
    /**
     * Bound to the main looper so the local-cache hit can notify viewListener on the UI thread,
     * since WebView calls shouldInterceptRequest on a background thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IViewListener viewListener;
    /**
     * Normalized URL of the last loadPage call, null before the first one; compared by path in
     * reportMainResourceHttpError and passed to every onInterceptedRequest call.
     */
    private String currentUrl;
    private static final String UNDEFINED_VALUE = "undefined";
    private static final String FAIL_VALUE = "fail";
    private static final String EMPTY_VALUE = "";


    public GameWebViewClient(Context context, IViewListener viewListener) {
        super();
        // Both constructor arguments pass through ZeusTransformUtils with the same string
        // argument, and the context is then wrapped a second time before it is stored.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        IViewListener wrappedListener = (IViewListener) ZeusTransformUtils.wrapperContextForParams(viewListener, IViewListener.class, "com.byted.rewards");
        this.context = ZeusTransformUtils.wrapperContext(wrappedContext, "com.byted.rewards");
        this.viewListener = wrappedListener;
    }

    public void setPageCallback(WebPageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void loadPage(WebView webView, String url, Map<String, String> headers) {
        Map wrappedHeaders = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewards");
        // Stored before loading, so callbacks fired by this load already see the URL the WebView
        // was actually given.
        currentUrl = normalizeUrl(url);
        WebViewLoader.loadUrl(webView, currentUrl, wrappedHeaders);
    }

    // Without a bd_did parameter the URL is rebuilt with an extra query parameter;
    // otherwise it may be switched to the BOE host.
    private String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        String bdDid = uri.getQueryParameter("bd_did");
        // The rebuild happens only when bd_did is missing or empty, and the BOE switch below is
        // reached only when bd_did has a value, so one call never does both.
        if (bdDid == null || bdDid.isEmpty()) {
            // A HashMap keeps one value per key and no order; getQueryParameter returns only the
            // first value, so "?a=1&a=2" is rebuilt with a=1 alone, and parameters may come back
            // in any order.
            Map<String, String> params = new HashMap();
            for (String key : uri.getQueryParameterNames()) {
                String paramName = (String) ZeusTransformUtils.preCheckCast(key, String.class, "com.byted.rewards");
                params.put(paramName, uri.getQueryParameter(paramName));
            }
            Uri.Builder builder = new Uri.Builder();
            // Scheme, encoded authority, path and fragment are copied unchanged; only the query is
            // rebuilt, with the extra parameter placed ahead of every original one.
            builder.scheme(uri.getScheme())
                    .encodedAuthority(uri.getEncodedAuthority())
                    .path(uri.getPath())
                    .fragment(uri.getFragment());
            builder.appendQueryParameter("", "1");
            for (String key : params.keySet()) {
                String paramName = (String) ZeusTransformUtils.preCheckCast(key, String.class, "com.byted.rewards");
                builder.appendQueryParameter(paramName, (String) ZeusTransformUtils.preCheckCast(params.get(paramName), String.class, "com.byted.rewards"));
            }
            Uri newUri = builder.build();
            return newUri.toString();
        }
        // A plain string replace, so the host is swapped wherever that text appears in the URL,
        // not just in the authority.
        if (LuckyCatSettings.getInstance().isBoeEnabled()) {
            url = url.replace("reward-api.csjplatform.com", "boe-reward-api.bytedance.net");
        }
        return url;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each lifecycle event goes to pageCallback first and viewListener second, and each
        // listener may be null.
        Logger.d(TAG, "onPageStarted url : " + url + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (pageCallback != null) {
            pageCallback.onPageStarted(url);
        }
        if (viewListener != null) {
            viewListener.onWebViewPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.d(TAG, "onPageFinished url : " + url + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (pageCallback != null) {
            pageCallback.onPageFinished(url);
        }
        if (viewListener != null) {
            viewListener.onWebViewPageFinished(view, url);
        }
    }

    /**
     * Only logs; the default returns false, so the WebView keeps loading every navigation itself.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebResourceRequest wrappedRequest = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");
        Logger.d(TAG, "shouldOverrideUrlLoading url : " + wrappedRequest.getUrl() + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        return super.shouldOverrideUrlLoading(view, wrappedRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d(TAG, "shouldOverrideUrlLoading url : " + url + "  is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * This newer overload reports only to pageCallback and never shows the error view; the error
     * view comes from the legacy overload below or from the HTTP path check.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
        WebResourceRequest wrappedRequest = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");
        String message = "onReceivedError url : " + wrappedRequest.getUrl() + "  error: " + webResourceError.getErrorCode() + " desc:" + webResourceError.getDescription() + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper());
        Logger.d(TAG, message);
        if (pageCallback != null) {
            pageCallback.onReceivedError(webView, wrappedRequest, webResourceError);
        }
        super.onReceivedError(webView, wrappedRequest, webResourceError);
    }


    /**
     * Legacy overload: besides pageCallback, it asks viewListener to show the error view with the
     * WebView error code.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d(TAG, "onReceivedError url : " + failingUrl + "  error: " + errorCode + " desc:" + description + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (pageCallback != null) {
            pageCallback.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (viewListener != null) {
            viewListener.showErrorView(view, errorCode);
        }
    }


    /**
     * This method neither proceeds nor cancels the handler itself; that decision is left to
     * pageCallback.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.d(TAG, "onReceivedSslError url : " + error.getUrl() + "  error: " + error.toString() + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        if (pageCallback != null) {
            pageCallback.onReceivedSslError(view, handler, error);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        WebResourceRequest wrappedRequest = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");
        Logger.d(TAG, "onReceivedHttpError url : " + wrappedRequest.getUrl() + "  error: " + errorResponse.getStatusCode() + "   is main thread : " + (Looper.getMainLooper() == Looper.myLooper()));
        // Order is default handling, then pageCallback, then the main-resource check that may show
        // the error view.
        super.onReceivedHttpError(view, wrappedRequest, errorResponse);
        if (pageCallback != null) {
            pageCallback.onReceivedHttpError(view, wrappedRequest, errorResponse);
        }
        reportMainResourceHttpError(view, wrappedRequest, errorResponse);
    }

    // Shows the error view only when the failing request has the same path as the loaded page.
    private void reportMainResourceHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        request = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");
        if (request == null || errorResponse == null) {
            return;
        }
        // Any exception while parsing or comparing is only logged, so a failed check never stops
        // the callback.
        try {
            Uri requestUri = request.getUrl();
            if (requestUri == null) {
                return;
            }
            Uri pageUri = Uri.parse(this.currentUrl);
            if (pageUri == null) {
                return;
            }
            String requestPath = requestUri.getPath();
            String pagePath = pageUri.getPath();
            // Host and query are ignored: with page /game/index.html?x=1, a 404 for
            // /game/index.html?v=2 shows the error view with 404, while a 404 for /game/app.js
            // does not.
            if (!TextUtils.isEmpty(requestPath) && requestPath.equals(pagePath)) {
                int statusCode = errorResponse.getStatusCode();
                if (viewListener != null) {
                    viewListener.showErrorView(view, statusCode);
                }
            }
        } catch (Throwable throwable) {
            Logger.d(TAG, throwable.getMessage(), throwable);
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebResourceRequest wrappedRequest = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(webResourceRequest, WebResourceRequest.class, "com.byted.rewards");
        String url = wrappedRequest.getUrl().toString();
        // Never reassigned, so every interception report carries this same value whatever source
        // answered.
        String interceptSource = "";
        Logger.d(TAG, "resource = " + url);
        // Delays pre-loaded task pages when the prerender delay is configured.
        if (LuckyCatSettings.getInstance().isPrerenderEnabled() && UrlUtils.isTaskPageUrl(url)) {
            // The delay needs the prerender config map to hold "prerender_delay" with the value
            // true; a missing map or key skips it.
            if (LuckyCatSettings.getInstance().getPrerenderConfig() != null && LuckyCatSettings.getInstance().getPrerenderConfig().get("prerender_delay") != null && (boolean) ZeusTransformUtils.preCheckCast(LuckyCatSettings.getInstance().getPrerenderConfig().get("prerender_delay"), Boolean.class, "com.byted.rewards")) {
                if (this.pageCallback.state.loadType == PAGE_LOAD_TYPE.PRE_LOAD) {
                    try {
                        // Blocks this request's background thread for 10 seconds before any
                        // lookup, so a pre-loaded task page arrives that much later; an interrupt
                        // ends the wait early and is only printed.
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Lookup order is the local page cache, then LizardHelper, then the default, which returns
        // null so the WebView fetches from the network. Only a local hit notifies pageCallback and
        // posts onWebviewHtmlFinished; a LizardHelper hit is only logged.
        WebResourceResponse response = LocalPageCache.instance.get(url);
        if (response == null) {
            response = LizardHelper.INSTANCE.interceptRequest(url);
            if (response == null) {
                Logger.d(TAG, "not hit lizard " + url);
                response = super.shouldInterceptRequest(webView, wrappedRequest);
            } else {
                Logger.d(TAG, "hit lizard " + url);
            }
        } else {
            Logger.d(TAG, "hit local" + url);
            this.pageCallback.onLocalPageHit();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) {
                        viewListener.onWebviewHtmlFinished(webView);
                    }
                }
            });
        }
        // Reported for every request, whichever source answered, together with the page URL held
        // in currentUrl.
        if (pageCallback != null) {
            pageCallback.onInterceptedRequest(webView, interceptSource, url, currentUrl);
        }
        return response;
    }

    /**
     * Legacy string overload repeating the request-based version step for step, including the
     * delay and the three-source lookup; any change must be made in both.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        String interceptSource = "";
        // Delays pre-loaded task pages when the prerender delay is configured.
        if (LuckyCatSettings.getInstance().isPrerenderEnabled() && UrlUtils.isTaskPageUrl(s)) {
            if (LuckyCatSettings.getInstance().getPrerenderConfig() != null && LuckyCatSettings.getInstance().getPrerenderConfig().get("prerender_delay") != null && (boolean) ZeusTransformUtils.preCheckCast(LuckyCatSettings.getInstance().getPrerenderConfig().get("prerender_delay"), Boolean.class, "com.byted.rewards")) {
                if (this.pageCallback.state.loadType == PAGE_LOAD_TYPE.PRE_LOAD) {
                    try {
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        WebResourceResponse response = LocalPageCache.instance.get(s);
        if (response == null) {
            response = LizardHelper.INSTANCE.interceptRequest(s);
            if (response == null) {
                Logger.d(TAG, "not hit lizard " + s);
                response = super.shouldInterceptRequest(webView, s);
            } else {
                Logger.d(TAG, "hit lizard " + s);
            }
        } else {
            Logger.d(TAG, "hit local" + s);
            this.pageCallback.onLocalPageHit();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) {
                        viewListener.onWebviewHtmlFinished(webView);
                    }
                }
            });
        }
        if (pageCallback != null) {
            pageCallback.onInterceptedRequest(webView, interceptSource, s, currentUrl);
        }
        return response;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells the WebView the crash is handled, so the app process survives while
        // viewListener rebuilds the WebView; without a listener false is returned and the system
        // ends the app.
        if (viewListener != null) {
            Logger.e(TAG, "System killed the WebView rendering process " +
                    "to reclaim memory. Recreating...");
            viewListener.recoveryWebView();
            return true;
        }
        return false;
    }

    /**
     * This and the overrides below only delegate to the default WebViewClient behaviour.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @TargetApi(27)
    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // Only the request is passed through ZeusTransformUtils before delegating; threat type and
        // response go through unchanged.
        super.onSafeBrowsingHit(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"), threatType, callback);
    }

}
