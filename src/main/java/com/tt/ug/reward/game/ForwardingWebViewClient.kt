/*
 * Sits between a WebView and an optional delegate WebViewClient, passing each callback to the
 * delegate when one is set and to the base WebViewClient when it is null. Callbacks added in later
 * Android releases also check the SDK level, and on older devices they fall back to the base
 * implementation even with a delegate present. Page-start and string URL-loading callbacks are
 * first offered to the plugins through WebViewPluginDispatcher. Both URL-loading callbacks log the
 * URL through WebViewLogger before deciding. Request-based callbacks pass their request through
 * ZeusTransformUtils.wrapperContextForParams, and the returned object is what gets handed on.
 */
package com.tt.ug.reward.game

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.context.webview.WebViewWrapper

/**
 * The delegate is fixed at construction; a null delegate turns every override into a call to the
 * base WebViewClient.
 */
class ForwardingWebViewClient(val delegate: WebViewClient?) : WebViewClient() {
    override fun doUpdateVisitedHistory(
        webView: WebView?,
        url: String?,
        isReload: Boolean
    ) {
        if (delegate == null) {
            super.doUpdateVisitedHistory(webView, url, isReload)
        } else {
            delegate.doUpdateVisitedHistory(webView, url, isReload)
        }
    }

    override fun onFormResubmission(
        webView: WebView?,
        dontResend: Message?,
        resend: Message?
    ) {
        if (delegate == null) {
            super.onFormResubmission(webView, dontResend, resend)
        } else {
            delegate.onFormResubmission(webView, dontResend, resend)
        }
    }

    override fun onLoadResource(webView: WebView?, url: String?) {
        if (delegate == null) {
            super.onLoadResource(webView, url)
        } else {
            delegate.onLoadResource(webView, url)
        }
    }

    override fun onPageCommitVisible(
        webView: WebView?,
        url: String?
    ) {
        // The delegate is used only on API 23 (M) and above; on older releases the base
        // implementation runs even when a delegate is set.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onPageCommitVisible(webView, url)
        } else {
            super.onPageCommitVisible(webView, url)
        }
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        if (delegate == null) {
            super.onPageFinished(webView, url)
        } else {
            delegate.onPageFinished(webView, url)
        }
    }

    override fun onPageStarted(
        webView: WebView?,
        url: String?,
        bitmap: Bitmap?
    ) {
        // Plugins hear about the page start before the delegate or base class does, and they run
        // only while WebViewPluginRegistry.isEnabled is true.
        WebViewPluginDispatcher.dispatchPageStarted(webView, url, bitmap)
        if (delegate == null) {
            super.onPageStarted(webView, url, bitmap)
        } else {
            delegate.onPageStarted(webView, url, bitmap)
        }
    }

    override fun onReceivedClientCertRequest(
        webView: WebView?,
        clientCertRequest: ClientCertRequest?
    ) {
        // The same SDK gate, here API 21; below it the base handler answers the client certificate
        // request.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate.onReceivedClientCertRequest(webView, clientCertRequest)
        } else {
            super.onReceivedClientCertRequest(webView, clientCertRequest)
        }
    }

    override fun onReceivedError(
        webView: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // This is the overload without a request object, and it forwards without any SDK check.
        if (delegate == null) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
        } else {
            delegate.onReceivedError(webView, errorCode, description, failingUrl)
        }
    }

    override fun onReceivedHttpAuthRequest(
        webView: WebView?,
        httpAuthHandler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        if (delegate == null) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm)
        } else {
            delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm)
        }
    }

    override fun onReceivedHttpError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceResponse: WebResourceResponse?
    ) {
        // In both branches the delegate or base class receives the object returned by the wrapper
        // call, not the original request.
        val wrappedRequest = ZeusTransformUtils.wrapperContextForParams(
            webResourceRequest,
            WebResourceRequest::class.java, "com.byted.rewards"
        ) as WebResourceRequest?
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedHttpError(webView, wrappedRequest, webResourceResponse)
        } else {
            super.onReceivedHttpError(webView, wrappedRequest, webResourceResponse)
        }
    }

    override fun onReceivedLoginRequest(
        webView: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        if (delegate == null) {
            super.onReceivedLoginRequest(webView, realm, account, args)
        } else {
            delegate.onReceivedLoginRequest(webView, realm, account, args)
        }
    }

    override fun onReceivedSslError(
        webView: WebView?,
        sslErrorHandler: SslErrorHandler?,
        sslError: SslError?
    ) {
        if (delegate == null) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError)
        } else {
            // With a delegate set, the choice to proceed or cancel through the SSL error handler
            // belongs entirely to the delegate.
            delegate.onReceivedSslError(webView, sslErrorHandler, sslError)
        }
    }

    override fun onRenderProcessGone(
        webView: WebView?,
        renderProcessGoneDetail: RenderProcessGoneDetail?
    ): Boolean {
        // The Boolean tells WebView whether the loss of the render process was handled; below API
        // 26 (O) the base implementation decides, whatever the delegate is.
        return if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            delegate.onRenderProcessGone(webView, renderProcessGoneDetail)
        } else {
            super.onRenderProcessGone(webView, renderProcessGoneDetail)
        }
    }

    override fun onSafeBrowsingHit(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        threatType: Int,
        safeBrowsingResponse: SafeBrowsingResponse?
    ) {
        // Unlike the other request callbacks, this one has no SDK check, so a delegate always
        // receives the wrapped request here.
        val wrappedRequest = ZeusTransformUtils.wrapperContextForParams(
            webResourceRequest,
            WebResourceRequest::class.java, "com.byted.rewards"
        ) as WebResourceRequest?
        if (delegate == null) {
            super.onSafeBrowsingHit(webView, wrappedRequest, threatType, safeBrowsingResponse)
        } else {
            delegate.onSafeBrowsingHit(webView, wrappedRequest, threatType, safeBrowsingResponse)
        }
    }

    override fun onScaleChanged(webView: WebView?, oldScale: Float, newScale: Float) {
        if (delegate == null) {
            super.onScaleChanged(webView, oldScale, newScale)
        } else {
            delegate.onScaleChanged(webView, oldScale, newScale)
        }
    }

    override fun onTooManyRedirects(
        webView: WebView?,
        cancelMsg: Message?,
        continueMsg: Message?
    ) {
        if (delegate == null) {
            super.onTooManyRedirects(webView, cancelMsg, continueMsg)
        } else {
            delegate.onTooManyRedirects(webView, cancelMsg, continueMsg)
        }
    }

    override fun onUnhandledKeyEvent(
        webView: WebView?,
        keyEvent: KeyEvent?
    ) {
        if (delegate == null) {
            super.onUnhandledKeyEvent(webView, keyEvent)
        } else {
            delegate.onUnhandledKeyEvent(webView, keyEvent)
        }
    }

    override fun shouldInterceptRequest(
        webView: WebView?,
        url: String?
    ): WebResourceResponse? {
        if (delegate == null) {
            return super.shouldInterceptRequest(webView, url)
        }
        // When the delegate returns null for a URL, the base implementation is asked next, so the
        // response comes from the first of the two that gives one; a delegate that intercepts
        // nothing leaves the result to the base class.
        val shouldInterceptRequest = delegate.shouldInterceptRequest(webView, url)
        return shouldInterceptRequest ?: super.shouldInterceptRequest(webView, url)
    }

    override fun shouldOverrideKeyEvent(
        webView: WebView?,
        keyEvent: KeyEvent?
    ): Boolean {
        return if (delegate == null) {
            super.shouldOverrideKeyEvent(webView, keyEvent)
        } else {
            delegate.shouldOverrideKeyEvent(webView, keyEvent)
        }
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        // Logging happens before any decision, so every URL passed here is recorded whether or not
        // loading is overridden.
        WebViewLogger.instance.log(WebViewWrapper.a(webView), url)
        // Plugins are consulted before the delegate, so they see the URL even when the delegate
        // then takes over.
        val shouldHijack = WebViewPluginDispatcher.dispatchShouldOverrideUrlLoading(webView, url)
        // The delegate or base result is always evaluated and then ORed with the plugin result: a
        // delegate returning false with a plugin returning true yields true, which stops the
        // WebView from loading the URL itself.
        return (delegate?.shouldOverrideUrlLoading(webView, url) ?: super.shouldOverrideUrlLoading(webView, url)) || shouldHijack
    }

    override fun onReceivedError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceError: WebResourceError?
    ) {
        val wrappedRequest = ZeusTransformUtils.wrapperContextForParams(
            webResourceRequest,
            WebResourceRequest::class.java, "com.byted.rewards"
        ) as WebResourceRequest?
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedError(webView, wrappedRequest, webResourceError)
        } else {
            super.onReceivedError(webView, wrappedRequest, webResourceError)
        }
    }

    override fun shouldInterceptRequest(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?
    ): WebResourceResponse? {
        val wrappedRequest = ZeusTransformUtils.wrapperContextForParams(
            webResourceRequest,
            WebResourceRequest::class.java, "com.byted.rewards"
        ) as WebResourceRequest?
        return if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unlike the URL-string overload, a null from the delegate is returned as is, with no
            // second try at the base implementation.
            delegate.shouldInterceptRequest(webView, wrappedRequest)
        } else {
            super.shouldInterceptRequest(webView, wrappedRequest)
        }
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?
    ): Boolean {
        val wrappedRequest = ZeusTransformUtils.wrapperContextForParams(
            webResourceRequest,
            WebResourceRequest::class.java, "com.byted.rewards"
        ) as WebResourceRequest?
        if (webView != null) {
            // Logging needs a non-null WebView; with a null request, wrappedRequest?.url is null
            // and the logged text is the string "null".
            WebViewLogger.instance.log(WebViewWrapper.a(webView), wrappedRequest?.url.toString())
        }
        // This overload does not consult the plugins; only the delegate or the base class decides.
        return if (delegate == null) {
            super.shouldOverrideUrlLoading(webView, wrappedRequest)
        } else delegate.shouldOverrideUrlLoading(webView, wrappedRequest)
    }

}
