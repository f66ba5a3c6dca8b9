/*
 * Singleton that forwards every WebViewPool call to a DefaultWebViewPool created on the first
 * initialize. Before that, getWebView and obtainWebView return null, release returns false and the
 * other calls do nothing. Later initialize calls keep the first delegate and its context.
 */
package com.tt.rewards.game

import android.content.Context
import android.webkit.WebView

object WebViewProxy : WebViewPool {

    private var delegate: WebViewPool? = null

    override fun getWebView(context: Context?, name: String?) =
        delegate?.getWebView(context, name)

    fun initialize(context: Context?): WebViewPool {
        if (delegate == null) {
            delegate = DefaultWebViewPool(context)
        }
        return this
    }

    /**
     * apply returns the proxy itself rather than the delegate, so chained calls stay on the proxy.
     */
    override fun setEventListener(listener: PoolEventListener?) = apply {
        delegate?.setEventListener(listener)
    }

    override fun setConfig(name: String?, config: PoolConfig?) = apply {
        delegate?.setConfig(name, config)
    }

    override fun preload(name: String?, count: Int) {
        delegate?.preload(name, count)
    }

    override fun obtainWebView(name: String?, parentId: Int): WebView? {
        return delegate?.obtainWebView(name, parentId)
    }

    override fun release(name: String?, webView: WebView?, openWebView: Boolean): Boolean {
        return delegate?.release(name, webView, openWebView) ?: false
    }

}
