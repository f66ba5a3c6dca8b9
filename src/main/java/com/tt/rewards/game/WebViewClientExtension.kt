/*
 * Extends an ExtendableWebView so its client's resource requests go through ResourceInterceptor
 * first. The outer onCreate binds a nested extension to the view's extendableWebViewClient. That
 * nested extension's onCreate then registers a listener stub under "shouldInterceptRequest".
 * Request-object calls reduce to the URL overload, where a null interception falls back to the
 * stub's default.
 */
package com.tt.rewards.game

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

class WebViewClientExtension : BaseExtension<ExtendableWebView>(), WebViewClientExtensible {

    private val interceptor: InterceptRequestExtension = InterceptRequestExtension()
    override fun onCreate(r: BaseExtension.Binder?) {
        // Requires a non-null binder; null throws NullPointerException.
        r!!.bindExtension(
            getExtendable().extendableWebViewClient,
            interceptor
        )
    }

    internal class InterceptRequestExtension : BaseExtension<ExtendableWebViewClient>(), WebViewClientExtensible {


        private val interceptCallback = object : ExtendableWebViewClient.ListenerStub() {

            override fun getExtension() = this@InterceptRequestExtension

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Both overloads share one interception path; a null request passes a null URL.
                return shouldInterceptRequest(view, request?.url?.toString())
            }

            // 未被拦截时交给默认处理
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return ResourceInterceptor.getInstance().intercept(view, url) ?: super.shouldInterceptRequest(view, url)
            }
        }


        override fun onCreate(r: BaseExtension.Binder?) {
            registerListener("shouldInterceptRequest", interceptCallback)
        }
    }
}
