package com.tt.rewards.game

import android.content.Context
import android.content.MutableContextWrapper
import android.os.SystemClock
import android.webkit.WebView

/**
 * The pool behind WebViewProxy. WebViews are made on a MutableContextWrapper of the app context; one taken
 * out for a context is moved onto it. A pool keeps at most its size of idle WebViews. Used on the main thread.
 */
class DefaultWebViewPool(context: Context?) : WebViewPool {
    private val appContext: Context? = context?.applicationContext ?: context
    private val configs = HashMap<String, PoolConfig>()
    private val obtainedFrom = HashSet<String>()
    private var listener: PoolEventListener? = null

    override fun setEventListener(listener: PoolEventListener?) = apply { this.listener = listener }

    override fun setConfig(name: String?, config: PoolConfig?) = apply {
        if (name != null && config != null) {
            configs[name] = config
            if (config.preCreate) {
                preload(name, config.size)
            }
        }
    }

    override fun preload(name: String?, count: Int) {
        val config = configs[name] ?: return
        val context = appContext ?: return
        while (config.cache.size > count) {
            config.cache.removeLast().destroy()
        }
        while (config.cache.size < count) {
            val webView = config.creator?.create(MutableContextWrapper(context), true) ?: return
            PreCreateChecker.markPreCreated(webView)
            config.cache.addLast(webView)
        }
    }

    override fun getWebView(context: Context?, name: String?): WebView? {
        val config = configs[name] ?: return null
        val start = SystemClock.uptimeMillis()
        val cached = config.cache.removeFirstOrNull()
        val webView = cached ?: config.creator?.create(MutableContextWrapper(context ?: appContext ?: return null), false)
            ?: return null
        if (context != null) {
            (webView.context as? MutableContextWrapper)?.baseContext = context
        }
        listener?.onPoolEvent(obtainedFrom.add(name!!), cached != null, SystemClock.uptimeMillis() - start, config)
        return webView
    }

    /** Takes one out on the app context; parentId is not used by this pool. */
    override fun obtainWebView(name: String?, parentId: Int): WebView? = getWebView(appContext, name)

    /** An opened WebView (one that showed a page) or one beyond the pool's size is destroyed. */
    override fun release(name: String?, webView: WebView?, openWebView: Boolean): Boolean {
        val config = configs[name]
        if (webView == null) {
            return false
        }
        if (config == null || openWebView || config.cache.size >= config.size) {
            webView.destroy()
            return false
        }
        appContext?.let { (webView.context as? MutableContextWrapper)?.baseContext = it }
        config.cache.addLast(webView)
        return true
    }
}
