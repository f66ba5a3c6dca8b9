package com.tt.ug.reward.game

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/** How a page was loaded: normally, or ahead of showing it. */
enum class PAGE_LOAD_TYPE { NORMAL, PRE_LOAD }

/**
 * The page events GameWebViewClient reports (setPageCallback): a page's start and finish, its errors, a hit in
 * the local page cache and each request it intercepted. This one keeps only the page's state.
 */
open class WebPageCallback {
    class State {
        @JvmField
        var loadType = PAGE_LOAD_TYPE.NORMAL
    }

    @JvmField
    val state = State()

    open fun onPageStarted(url: String?) {}

    open fun onPageFinished(url: String?) {}

    open fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}

    open fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}

    open fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {}

    open fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {}

    open fun onLocalPageHit() {}

    open fun onInterceptedRequest(view: WebView?, source: String?, url: String?, pageUrl: String?) {}
}
