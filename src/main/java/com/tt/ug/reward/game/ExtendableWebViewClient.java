/*
 * Lets extensions take over the callbacks of a WebViewClient, with BaseWebViewClient as the
 * fallback. Each overridden callback looks up an ExtensionCall under a string key that matches the
 * callback's name. If that call is a ClientDelegate, it runs between pushScope and popScope on the
 * ScopeStack taken from ContainerStacks.scopeStacks; if not, the base class handles the callback.
 * A ClientDelegate asks ExtensionDispatcher.findNextCall for the next call in its chain under the
 * same key, and either passes the callback on or, at the end of the chain, calls one of this
 * class's static dispatch methods. Each dispatch method calls a private invoke method that makes
 * the super call, so the chain ends in BaseWebViewClient without re-entering the overrides here,
 * and any boolean or WebResourceResponse result travels back up the same path to the WebView.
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

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ExtendableWebViewClient extends BaseWebViewClient {
    /**
     * Lookup keys passed to ExtensionDispatcher. Each one equals the name of the WebViewClient
     * method it routes. Overloads share a key, so the String and WebResourceRequest forms of
     * shouldOverrideUrlLoading both reach whatever extension is registered under this one.
     */
    public static final String SHOULD_OVERRIDE_URL_LOADING = "shouldOverrideUrlLoading";
    public static final String PAGE_STARTED = "onPageStarted";
    public static final String PAGE_FINISHED = "onPageFinished";
    public static final String LOAD_RESOURCE = "onLoadResource";
    public static final String PAGE_COMMIT_VISIBLE = "onPageCommitVisible";
    /**
     * Shared by the String-url and WebResourceRequest overloads of shouldInterceptRequest, both in
     * the client's overrides and in ClientDelegate.
     */
    public static final String SHOULD_INTERCEPT_REQUEST = "shouldInterceptRequest";
    public static final String TOO_MANY_REDIRECTS = "onTooManyRedirects";
    /**
     * Shared by the int-errorCode overload of onReceivedError and the WebResourceError overload,
     * so one registered extension sees both forms of the error callback.
     */
    public static final String RECEIVED_ERROR = "onReceivedError";
    public static final String RECEIVED_HTTP_ERROR = "onReceivedHttpError";
    public static final String FORM_RESUBMISSION = "onFormResubmission";
    public static final String DO_UPDATE_VISITED_HISTORY = "doUpdateVisitedHistory";
    public static final String RECEIVED_SSL_ERROR = "onReceivedSslError";
    public static final String RECEIVED_CLIENT_CERT_REQUEST = "onReceivedClientCertRequest";
    public static final String RECEIVED_HTTP_AUTH_REQUEST = "onReceivedHttpAuthRequest";
    public static final String SHOULD_OVERRIDE_KEY_EVENT = "shouldOverrideKeyEvent";
    public static final String UNHANDLED_KEY_EVENT = "onUnhandledKeyEvent";
    public static final String SCALE_CHANGED = "onScaleChanged";
    public static final String RECEIVED_LOGIN_REQUEST = "onReceivedLoginRequest";
    public static final String RENDER_PROCESS_GONE = "onRenderProcessGone";
    public static final String SAFE_BROWSING_HIT = "onSafeBrowsingHit";

    /**
     * Forwards each callback to the next extension in the chain, or to the client's
     * default WebViewClient behaviour when no further extension handles it.
     */
    public static abstract class ClientDelegate extends ExtensionCall<ExtendableWebViewClient> implements WebViewClientListener {

        /**
         * findNextCall gets the current call context plus this delegate, so the search moves past
         * this link under the same key. A further ClientDelegate receives the same view, url and
         * isReload. Otherwise the owning client from getExtendable is handed to
         * dispatchDoUpdateVisitedHistory, which reaches the base class.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, DO_UPDATE_VISITED_HISTORY);
            // The type test goes through ZeusTransformUtils.instanceOf, and the casts through
            // preCheckCast, rather than plain instanceof and casts. Any result that is not a
            // ClientDelegate ends the chain at the base behaviour.
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).doUpdateVisitedHistory(view, url, isReload);
            } else {
                // The delegate expects getExtendable to be an ExtendableWebViewClient, since only
                // that type offers the static dispatch methods that reach the base implementation.
                ExtendableWebViewClient.dispatchDoUpdateVisitedHistory((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, url, isReload);
            }
        }

        /**
         * The dontResend and resend Messages are passed on exactly as received, so whichever link
         * or base method ends the chain receives the same pair.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {

            // The search for the next link under FORM_RESUBMISSION starts from getCallContext, so
            // delegates earlier in the chain are not visited again.
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, FORM_RESUBMISSION);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onFormResubmission(view, dontResend, resend);
            } else {
                ExtendableWebViewClient.dispatchFormResubmission((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, dontResend, resend);
            }
        }

        /**
         * Forwards the loaded resource url unchanged, either to the next ClientDelegate registered
         * under LOAD_RESOURCE or to the client's base onLoadResource through dispatchLoadResource.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, LOAD_RESOURCE);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onLoadResource(view, url);
            } else {
                ExtendableWebViewClient.dispatchLoadResource((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, url);
            }
        }

        /**
         * Same forwarding pattern under PAGE_COMMIT_VISIBLE. The end of the chain is
         * dispatchPageCommitVisible on the owning client.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, PAGE_COMMIT_VISIBLE);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onPageCommitVisible(view, url);
            } else {
                ExtendableWebViewClient.dispatchPageCommitVisible((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, url);
            }
        }

        /**
         * The next onPageFinished link, or dispatchPageFinished at the end of the chain, receives
         * the view and url untouched. A subclass that overrides this and still wants later links
         * to run must call super.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, PAGE_FINISHED);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onPageFinished(view, url);
            } else {
                ExtendableWebViewClient.dispatchPageFinished((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, url);
            }
        }

        /**
         * Passes the favicon bitmap along as given, with no null check, to the next link or to
         * dispatchPageStarted.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, PAGE_STARTED);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onPageStarted(view, url, favicon);
            } else {
                ExtendableWebViewClient.dispatchPageStarted((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, url, favicon);
            }
        }

        /**
         * The ClientCertRequest object itself travels down the chain, so the link or base method
         * that finally runs is the one that sees the request.
         */
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RECEIVED_CLIENT_CERT_REQUEST);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedClientCertRequest(view, request);
            } else {
                ExtendableWebViewClient.dispatchReceivedClientCertRequest((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, request);
            }
        }

        /**
         * The deprecated int-code form of the error callback. It shares RECEIVED_ERROR with the
         * WebResourceRequest form further down, so the next link found here is the same kind of
         * entry that handles both.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Unlike the request-based overload, no argument is wrapped here, because none of
            // these parameters is a WebResourceRequest.
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RECEIVED_ERROR);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedError(view, errorCode, description, failingUrl);
            } else {
                ExtendableWebViewClient.dispatchReceivedError((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, errorCode, description, failingUrl);
            }
        }

        /**
         * The HttpAuthHandler, host and realm are passed down the chain unchanged. At the end of
         * the chain they reach dispatchReceivedHttpAuthRequest.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RECEIVED_HTTP_AUTH_REQUEST);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedHttpAuthRequest(view, handler, host, realm);
            } else {
                ExtendableWebViewClient.dispatchReceivedHttpAuthRequest((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, handler, host, realm);
            }
        }

        /**
         * The request is run through ZeusTransformUtils.wrapperContextForParams before the lookup,
         * and that wrapped r, not the raw request, is what the next link or
         * dispatchReceivedHttpError receives.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RECEIVED_HTTP_ERROR);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedHttpError(view, r, errorResponse);
            } else {
                ExtendableWebViewClient.dispatchReceivedHttpError((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, r, errorResponse);
            }
        }

        /**
         * Forwards realm, account and args in the same order to the next link or to
         * dispatchReceivedLoginRequest.
         */
        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RECEIVED_LOGIN_REQUEST);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedLoginRequest(view, realm, account, args);
            } else {
                ExtendableWebViewClient.dispatchReceivedLoginRequest((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, realm, account, args);
            }
        }

        /**
         * The SslErrorHandler and SslError are handed on unchanged. Whichever link ends the chain,
         * or the base onReceivedSslError, is what acts on the handler.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RECEIVED_SSL_ERROR);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedSslError(view, handler, error);
            } else {
                ExtendableWebViewClient.dispatchReceivedSslError((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, handler, error);
            }
        }

        /**
         * The boolean comes straight back from the next link or from dispatchRenderProcessGone. No
         * scope is pushed at this level, because the client's own override already did that.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RENDER_PROCESS_GONE);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                return ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onRenderProcessGone(view, detail);
            } else {
                return ExtendableWebViewClient.dispatchRenderProcessGone((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, detail);
            }
        }

        /**
         * As with the other request-based callbacks, the request is wrapped first. threatType and
         * the SafeBrowsingResponse callback pass through unchanged.
         */
        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
            final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, SAFE_BROWSING_HIT);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onSafeBrowsingHit(view, r, threatType, callback);
            } else {
                ExtendableWebViewClient.dispatchSafeBrowsingHit((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, r, threatType, callback);
            }
        }

        /**
         * Both scale values are handed on as received, to the next link or to
         * dispatchScaleChanged.
         */
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, SCALE_CHANGED);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onScaleChanged(view, oldScale, newScale);
            } else {
                ExtendableWebViewClient.dispatchScaleChanged((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, oldScale, newScale);
            }
        }

        /**
         * cancelMsg and continueMsg keep their order on the way to the next link or to
         * dispatchTooManyRedirects.
         */
        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, TOO_MANY_REDIRECTS);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onTooManyRedirects(view, cancelMsg, continueMsg);
            } else {
                ExtendableWebViewClient.dispatchTooManyRedirects((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, cancelMsg, continueMsg);
            }
        }

        /**
         * Forwards the KeyEvent to the next link registered under UNHANDLED_KEY_EVENT, or to
         * dispatchUnhandledKeyEvent on the owning client.
         */
        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, UNHANDLED_KEY_EVENT);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onUnhandledKeyEvent(view, event);
            } else {
                ExtendableWebViewClient.dispatchUnhandledKeyEvent((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, event);
            }
        }

        /**
         * The String-url form. Its end of chain is dispatchShouldInterceptUrl, not
         * dispatchShouldInterceptRequest, which serves the WebResourceRequest form. The response
         * returned, possibly null, is whatever the chain produced.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, SHOULD_INTERCEPT_REQUEST);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                return ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldInterceptRequest(view, url);
            } else {
                return ExtendableWebViewClient.dispatchShouldInterceptUrl((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, url);
            }
        }

        /**
         * Returns the next link's decision, or the base class's decision through
         * dispatchShouldOverrideKeyEvent, unchanged.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, SHOULD_OVERRIDE_KEY_EVENT);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                return ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldOverrideKeyEvent(view, event);
            } else {
                return ExtendableWebViewClient.dispatchShouldOverrideKeyEvent((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, event);
            }
        }

        /**
         * String-url overload. Its end of chain is dispatchShouldOverrideUrlLoading, while the
         * request overload below ends at dispatchShouldOverrideUrlLoadingRequest.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, SHOULD_OVERRIDE_URL_LOADING);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                return ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldOverrideUrlLoading(view, url);
            } else {
                return ExtendableWebViewClient.dispatchShouldOverrideUrlLoading((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, url);
            }
        }

         /**
          * Request-based error form under the shared RECEIVED_ERROR key. It wraps the request
          * first and ends at dispatchReceivedRequestError.
          */
         @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

             ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, RECEIVED_ERROR);
             if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                 ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedError(view, r, error);
             } else {
                 ExtendableWebViewClient.dispatchReceivedRequestError((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, r, error);
             }
        }

        /**
         * Request-based intercept form. The wrapped request goes to the next link or to
         * dispatchShouldInterceptRequest, and the WebResourceResponse comes back unchanged.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, SHOULD_INTERCEPT_REQUEST);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                return ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldInterceptRequest(view, r);
            } else {
                return ExtendableWebViewClient.dispatchShouldInterceptRequest((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, r);
            }
        }

        /**
         * Request-based form of the url-loading decision. It wraps the request, looks up under the
         * shared key, and returns the chain's boolean.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

            ExtensionCall call = ExtensionDispatcher.findNextCall(getCallContext(), this, SHOULD_OVERRIDE_URL_LOADING);
            if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
                return ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldOverrideUrlLoading(view, r);
            } else {
                return ExtendableWebViewClient.dispatchShouldOverrideUrlLoadingRequest((ExtendableWebViewClient) ZeusTransformUtils.preCheckCast(getExtendable(), ExtendableWebViewClient.class, "com.byted.rewards"), view, r);
            }
        }
    }

    /**
     * Entry point the WebView calls. findCall looks up the first registered call for the key in
     * getExtendableContext. If that call is a ClientDelegate, it runs between pushScope and
     * popScope, so the whole chain it starts sits inside one scope; otherwise the base class
     * handles the callback.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // findCall, not findNextCall, is used at this level, because no link of the chain has run
        // yet and the search begins from the client's own extendable context.
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), DO_UPDATE_VISITED_HISTORY);

        // The pop comes after the delegate returns, so each push is matched by a pop once the
        // chain started here has finished.
        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).doUpdateVisitedHistory(view, url, isReload);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            // With no delegate registered for the key, the call goes straight to BaseWebViewClient
            // and no scope is pushed.
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Same lookup-and-scope pattern under FORM_RESUBMISSION, with the two Messages handed to the
     * first delegate unchanged.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), FORM_RESUBMISSION);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onFormResubmission(view, dontResend, resend);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    /**
     * Under LOAD_RESOURCE, the first delegate runs inside a pushed scope. Without a delegate,
     * BaseWebViewClient's onLoadResource handles the url.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), LOAD_RESOURCE);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onLoadResource(view, url);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Routes onPageCommitVisible through the first delegate for PAGE_COMMIT_VISIBLE inside a
     * scope, or to the base class when none is found.
     */
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), PAGE_COMMIT_VISIBLE);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onPageCommitVisible(view, url);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    /**
     * Under PAGE_FINISHED, the delegate chain runs between pushScope and popScope, so any later
     * onPageFinished link sees the scope pushed here.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), PAGE_FINISHED);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onPageFinished(view, url);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Routes onPageStarted under PAGE_STARTED, passing the favicon exactly as the WebView supplied
     * it.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), PAGE_STARTED);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onPageStarted(view, url, favicon);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Client certificate requests go to the first delegate inside a scope, or to the base
     * implementation when none is registered.
     */
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RECEIVED_CLIENT_CERT_REQUEST);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedClientCertRequest(view, request);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    /**
     * The int-code error form. It looks up under RECEIVED_ERROR, the same key the request-based
     * overload near the end of this class uses.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RECEIVED_ERROR);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedError(view, errorCode, description, failingUrl);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Forwards the auth request with the handler, host and realm in the order the WebView gave
     * them.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RECEIVED_HTTP_AUTH_REQUEST);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedHttpAuthRequest(view, handler, host, realm);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * The request is wrapped before the lookup, and the wrapped r, not the raw request, is what
     * both the delegate branch and the super branch receive.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RECEIVED_HTTP_ERROR);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedHttpError(view, r, errorResponse);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedHttpError(view, r, errorResponse);
        }
    }

    /**
     * Login requests follow the same path under RECEIVED_LOGIN_REQUEST, with realm, account and
     * args passed through untouched.
     */
    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RECEIVED_LOGIN_REQUEST);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedLoginRequest(view, realm, account, args);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * SSL errors go to the first delegate for RECEIVED_SSL_ERROR inside a scope. Otherwise
     * BaseWebViewClient's onReceivedSslError gets the handler.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RECEIVED_SSL_ERROR);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedSslError(view, handler, error);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * The delegate's result is stored in ret first so that popScope can run before the method
     * returns.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RENDER_PROCESS_GONE);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            // The boolean from the whole delegate chain, including any base-class result reached
            // through dispatchRenderProcessGone at its end.
            final boolean ret = ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onRenderProcessGone(view, detail);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();

            // Returned only after the scope is popped. Returning straight from the delegate call
            // would leave the pushed scope on the stack.
            return ret;
        } else {
            return super.onRenderProcessGone(view, detail);
        }
    }

    /**
     * The request is wrapped before lookup, and threatType and the SafeBrowsingResponse callback
     * go to the delegate or the base class unchanged.
     */
    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), SAFE_BROWSING_HIT);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onSafeBrowsingHit(view, r, threatType, callback);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onSafeBrowsingHit(view, r, threatType, callback);
        }
    }

    /**
     * Scale changes use the same lookup and scope steps, with oldScale and newScale forwarded as
     * floats without change.
     */
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), SCALE_CHANGED);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onScaleChanged(view, oldScale, newScale);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    /**
     * Redirect-limit callbacks route under TOO_MANY_REDIRECTS. The cancel and continue Messages
     * reach the first delegate or the base class.
     */
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), TOO_MANY_REDIRECTS);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onTooManyRedirects(view, cancelMsg, continueMsg);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    /**
     * Unhandled key events go through the first delegate registered under UNHANDLED_KEY_EVENT, or
     * to the base class when there is none.
     */
    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), UNHANDLED_KEY_EVENT);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onUnhandledKeyEvent(view, event);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    /**
     * String-url intercept. The response is held in ret across popScope, and null passes back to
     * the WebView like any other value.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), SHOULD_INTERCEPT_REQUEST);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            // Whatever WebResourceResponse the chain produces, including one produced by
            // dispatchShouldInterceptUrl at its end.
            final WebResourceResponse ret = ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldInterceptRequest(view, url);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();

            return ret;
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Key-event override decision. The delegate chain's boolean is captured before the scope is
     * popped.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), SHOULD_OVERRIDE_KEY_EVENT);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            // The decision comes from the first delegate, which may in turn defer to later links
            // or to the base class.
            final boolean ret = ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldOverrideKeyEvent(view, event);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();

            return ret;
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    /**
     * String-url loading decision under SHOULD_OVERRIDE_URL_LOADING. The same key serves the
     * WebResourceRequest overload at the end of this group.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), SHOULD_OVERRIDE_URL_LOADING);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            // Captured so that the pop below runs before the value is returned to the WebView.
            final boolean ret = ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldOverrideUrlLoading(view, url);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();

            return ret;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Request-based error form. The request is wrapped before the lookup under RECEIVED_ERROR,
     * which it shares with the int-code overload.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Wrapping happens first, so the delegate branch and the super branch receive the same
        // wrapped request object.
        final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");
        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), RECEIVED_ERROR);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).onReceivedError(view, r, error);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();
        } else {
            super.onReceivedError(view, r, error);
        }
    }

    /**
     * Request-based intercept. The request is wrapped, the delegate chain runs inside a scope, and
     * its response is returned after the pop.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), SHOULD_INTERCEPT_REQUEST);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            // The chain's response, possibly from dispatchShouldInterceptRequest when no later
            // link takes the call.
            final WebResourceResponse ret = ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldInterceptRequest(view, r);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();

            return ret;
        } else {
            // Without a delegate, the base class still receives the wrapped request rather than
            // the one the WebView passed in.
            return super.shouldInterceptRequest(view, r);
        }

    }

    /**
     * Request-based url-loading decision, with the same wrap-first, push, call, pop, return
     * sequence as the other value-returning overrides.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final WebResourceRequest r = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards");

        ExtensionCall call = ExtensionDispatcher.findCall(getExtendableContext(), SHOULD_OVERRIDE_URL_LOADING);

        if (ZeusTransformUtils.instanceOf(call, ClientDelegate.class)) {
            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).pushScope();

            // The boolean from the chain that starts at the first delegate found under
            // SHOULD_OVERRIDE_URL_LOADING.
            final boolean ret = ((ClientDelegate) ZeusTransformUtils.preCheckCast(call, ClientDelegate.class, "com.byted.rewards")).shouldOverrideUrlLoading(view, r);

            ((ContainerStacks.ScopeStack) ZeusTransformUtils.preCheckCast(ContainerStacks.scopeStacks.get(), ContainerStacks.ScopeStack.class, "com.byted.rewards")).popScope();

            return ret;
        } else {
            return super.shouldOverrideUrlLoading(view, r);
        }
    }


    /**
     * super can only be called from inside this class. Each private invoke method therefore gives
     * a path straight to BaseWebViewClient. If a delegate called client.doUpdateVisitedHistory
     * instead, it would go back through the override above and its findCall lookup.
     */
    private void invokeDoUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Static end-of-chain entry for ClientDelegate. It takes the client explicitly and calls the
     * private invoke method on it, so only the base implementation runs.
     */
    public static void dispatchDoUpdateVisitedHistory(ExtendableWebViewClient client, WebView view, String url, boolean isReload) {
        client.invokeDoUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Reaches the base onFormResubmission, skipping the override that would look up delegates
     * again.
     */
    private void invokeFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    /**
     * Used by ClientDelegate.onFormResubmission when findNextCall yields no further delegate.
     */
    public static void dispatchFormResubmission(ExtendableWebViewClient client, WebView view, Message dontResend, Message resend) {
        client.invokeFormResubmission(view, dontResend, resend);
    }

    /**
     * Base-class onLoadResource, reachable from outside only through dispatchLoadResource.
     */
    private void invokeLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * End of chain for LOAD_RESOURCE. It passes the url to the given client's base implementation.
     */
    public static void dispatchLoadResource(ExtendableWebViewClient client, WebView view, String url) {
        client.invokeLoadResource(view, url);
    }

    /**
     * Calls BaseWebViewClient's onPageCommitVisible directly.
     */
    private void invokePageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    /**
     * Static bridge used when a PAGE_COMMIT_VISIBLE chain runs out of delegates.
     */
    public static void dispatchPageCommitVisible(ExtendableWebViewClient client, WebView view, String url) {
        client.invokePageCommitVisible(view, url);
    }

    /**
     * Calls the base onPageFinished without going through the delegate lookup in the override.
     */
    private void invokePageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * Reached from ClientDelegate.onPageFinished once no later link exists for PAGE_FINISHED.
     */
    public static void dispatchPageFinished(ExtendableWebViewClient client, WebView view, String url) {
        client.invokePageFinished(view, url);
    }

    /**
     * Base onPageStarted, with the favicon passed exactly as the chain received it.
     */
    private void invokePageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Static bridge for the end of a PAGE_STARTED chain.
     */
    public static void dispatchPageStarted(ExtendableWebViewClient client, WebView view, String url, Bitmap favicon) {
        client.invokePageStarted(view, url, favicon);
    }

    /**
     * Direct call to the base client-certificate handling.
     */
    private void invokeReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    /**
     * Used by ClientDelegate.onReceivedClientCertRequest at the end of its chain.
     */
    public static void dispatchReceivedClientCertRequest(ExtendableWebViewClient client, WebView view, ClientCertRequest request) {
        client.invokeReceivedClientCertRequest(view, request);
    }

    /**
     * Base handling for the int-code error form, separate from invokeReceivedRequestError, which
     * serves the WebResourceRequest form.
     */
    private void invokeReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * End of chain for the int-code onReceivedError overload only. The request-based overload uses
     * dispatchReceivedRequestError.
     */
    public static void dispatchReceivedError(ExtendableWebViewClient client, WebView view, int errorCode, String description, String failingUrl) {
        client.invokeReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Direct call to the base HTTP auth handling with the handler, host and realm unchanged.
     */
    private void invokeReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * Static bridge used when a RECEIVED_HTTP_AUTH_REQUEST chain has no further delegate.
     */
    public static void dispatchReceivedHttpAuthRequest(ExtendableWebViewClient client, WebView view, HttpAuthHandler handler, String host, String realm) {
        client.invokeReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * Wraps the request again before the super call. By this point it has also been wrapped in the
     * dispatch method and in the delegate or override that started the call.
     */
    private void invokeReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"), errorResponse);
    }

    /**
     * Wraps the incoming request before passing it to the private invoke method on the given
     * client.
     */
    public static void dispatchReceivedHttpError(ExtendableWebViewClient client, WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        client.invokeReceivedHttpError(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"), errorResponse);
    }

    /**
     * Base onReceivedLoginRequest, called with the same three strings the chain carried.
     */
    private void invokeReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    /**
     * Static end of chain for RECEIVED_LOGIN_REQUEST.
     */
    public static void dispatchReceivedLoginRequest(ExtendableWebViewClient client, WebView view, String realm, String account, String args) {
        client.invokeReceivedLoginRequest(view, realm, account, args);
    }

    /**
     * Base handling for the WebResourceRequest error form. Its public bridge is
     * dispatchReceivedRequestError, which follows the safe-browsing pair below.
     */
    private void invokeReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"), error);
    }

    /**
     * Wraps the request, then calls the base onSafeBrowsingHit with threatType and the callback
     * unchanged.
     */
    private void invokeSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        super.onSafeBrowsingHit(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"), threatType, callback);
    }

    /**
     * End of chain for SAFE_BROWSING_HIT. It wraps the request before handing it to
     * invokeSafeBrowsingHit.
     */
    public static void dispatchSafeBrowsingHit(ExtendableWebViewClient client, WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        client.invokeSafeBrowsingHit(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"), threatType, callback);
    }

    /**
     * Public bridge for invokeReceivedRequestError, used by the request-based
     * ClientDelegate.onReceivedError at the end of its chain.
     */
    public static void dispatchReceivedRequestError(ExtendableWebViewClient client, WebView view, WebResourceRequest request, WebResourceError error) {
        client.invokeReceivedRequestError(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"), error);
    }

    /**
     * Direct call to the base onScaleChanged with both scale values.
     */
    private void invokeScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * Static bridge for the end of a SCALE_CHANGED chain.
     */
    public static void dispatchScaleChanged(ExtendableWebViewClient client, WebView view, float oldScale, float newScale) {
        client.invokeScaleChanged(view, oldScale, newScale);
    }

    /**
     * Base onReceivedSslError, reached without a further delegate lookup.
     */
    private void invokeReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Used by ClientDelegate.onReceivedSslError when the chain has no later delegate.
     */
    public static void dispatchReceivedSslError(ExtendableWebViewClient client, WebView view, SslErrorHandler handler, SslError error) {
        client.invokeReceivedSslError(view, handler, error);
    }

    /**
     * Returns the base class's onRenderProcessGone result, which then travels back up through
     * every delegate in the chain.
     */
    private boolean invokeRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return super.onRenderProcessGone(view, detail);
    }

    /**
     * Static bridge that returns the base class's boolean for RENDER_PROCESS_GONE.
     */
    public static boolean dispatchRenderProcessGone(ExtendableWebViewClient client, WebView view, RenderProcessGoneDetail detail) {
        return client.invokeRenderProcessGone(view, detail);
    }

    /**
     * Direct call to the base onTooManyRedirects with both Messages.
     */
    private void invokeTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    /**
     * End of chain for TOO_MANY_REDIRECTS.
     */
    public static void dispatchTooManyRedirects(ExtendableWebViewClient client, WebView view, Message cancelMsg, Message continueMsg) {
        client.invokeTooManyRedirects(view, cancelMsg, continueMsg);
    }

    /**
     * Base onUnhandledKeyEvent, reachable from outside only through the static bridge below.
     */
    private void invokeUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    /**
     * Static bridge used at the end of an UNHANDLED_KEY_EVENT chain.
     */
    public static void dispatchUnhandledKeyEvent(ExtendableWebViewClient client, WebView view, KeyEvent event) {
        client.invokeUnhandledKeyEvent(view, event);
    }

    /**
     * Base decision for the String-url loading overload.
     */
    private boolean invokeShouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Returns the base String-url loading decision to the last ClientDelegate in the chain.
     */
    public static boolean dispatchShouldOverrideUrlLoading(ExtendableWebViewClient client, WebView view, String url) {
        return client.invokeShouldOverrideUrlLoading(view, url);
    }

    /**
     * Base decision on whether the WebView should leave a key event to the host.
     */
    private boolean invokeShouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * Static bridge returning the base key-event decision.
     */
    public static boolean dispatchShouldOverrideKeyEvent(ExtendableWebViewClient client, WebView view, KeyEvent event) {
        return client.invokeShouldOverrideKeyEvent(view, event);
    }

    /**
     * Base String-url intercept. Its public bridge is dispatchShouldInterceptUrl, not
     * dispatchShouldInterceptRequest.
     */
    private WebResourceResponse invokeShouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Wraps the request and returns the base decision for the WebResourceRequest loading overload.
     */
    private boolean invokeShouldOverrideUrlLoadingRequest(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"));
    }

    /**
     * End of chain for the request-based shouldOverrideUrlLoading. It wraps the request before the
     * private call.
     */
    public static boolean dispatchShouldOverrideUrlLoadingRequest(ExtendableWebViewClient client, WebView view, WebResourceRequest request) {
        return client.invokeShouldOverrideUrlLoadingRequest(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"));
    }

    /**
     * Bridge for the String-url intercept overload, pairing with invokeShouldInterceptRequest
     * above.
     */
    public static WebResourceResponse dispatchShouldInterceptUrl(ExtendableWebViewClient client, WebView view, String url) {
        return client.invokeShouldInterceptRequest(view, url);
    }

    /**
     * Base intercept for the WebResourceRequest form. The request is wrapped once more before the
     * super call.
     */
    private WebResourceResponse invokeShouldInterceptRequestRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"));
    }

    /**
     * End of chain for the request-based shouldInterceptRequest. It returns whatever response the
     * base class produces after the wrapped request is passed in.
     */
    public static WebResourceResponse dispatchShouldInterceptRequest(ExtendableWebViewClient client, WebView view, WebResourceRequest request) {
        return client.invokeShouldInterceptRequestRequest(view, (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.byted.rewards"));
    }
}
