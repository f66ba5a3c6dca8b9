package com.tt.rewards.game

import android.content.Context
import android.webkit.WebView

/**
 * Named pools of WebViews made ahead of use. A pool is set up by setConfig; getWebView and obtainWebView
 * take one out, release hands one back.
 */
interface WebViewPool {
    fun getWebView(context: Context?, name: String?): WebView?

    fun setEventListener(listener: PoolEventListener?): WebViewPool

    fun setConfig(name: String?, config: PoolConfig?): WebViewPool

    /** Makes the named pool hold count idle WebViews, creating or destroying the difference. */
    fun preload(name: String?, count: Int)

    fun obtainWebView(name: String?, parentId: Int): WebView?

    /** Takes a WebView back into its pool; false when it was destroyed instead. */
    fun release(name: String?, webView: WebView?, openWebView: Boolean): Boolean
}
