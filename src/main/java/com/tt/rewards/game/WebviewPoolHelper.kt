/*
 * Wraps a WebView pool under a single pool key, gated by the LuckyCat config flag. initPool must
 * run first: it registers a creator that builds PooledWebView instances, a logging listener, and a
 * one-slot pool that is pre-created. obtainWebView then takes a WebView from that pool.
 * refreshPool requests preloads only when the pre-create class is present and the flag is on.
 */
package com.tt.rewards.game

import android.content.Context
import android.webkit.WebView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.LuckyCatConfigManager

object WebviewPoolHelper {
    private const val poolTag = "LuckyCatWebviewPool"

    private const val poolKey = "luckycat_webview"

    fun initPool(context: Context) {
        val config = LuckyCatConfigManager.getInstance()
        if (!config.isWebViewPoolEnabled()) {
            return
        }
        WebViewProxy.initialize(context).setEventListener(WebviewPoolLogger)
        WebViewProxy.setConfig(poolKey,
            PoolConfig.PoolConfigBuilder().setCreator(WebviewPoolFactory).setSize(1)
                .setPreCreate(true).build()
        )
    }

    fun obtainWebView(context: Context): WebView {
        // Throws a NullPointerException if the proxy returns no WebView for the key.
        return WebViewProxy.getWebView(context, poolKey)!!
    }

    fun isPoolWebView(webView: WebView): Boolean {
        val config = LuckyCatConfigManager.getInstance()
        if (!config.isWebViewPoolEnabled()) {
            return false
        }
        // Reached only when the flag is on; with the flag off the method returns false without
        // asking PreCreateChecker.
        return PreCreateChecker.isPreCreated(webView)
    }

    // 预创建功能可用，且预创建开关打开
    fun isPoolEnabled(): Boolean {
        if (WebviewPoolHelper.isPreCreateAvailable()) {
            val config = LuckyCatConfigManager.getInstance()
            if (config.isWebViewPoolEnabled()) {
                return true
            }
        }
        return false
    }

    fun isPreCreateAvailable(): Boolean {
        return try {
            // Probes the classpath by name, so a missing class yields false instead of propagating
            // an exception.
            Class.forName("com.bytedance.webx.precreate.PreCreateWebViewManager")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    private object WebviewPoolFactory : WebviewCreator {
        override fun create(context: Context, preCreate: Boolean): WebView {
            // Ignores the preCreate argument; every call returns a new PooledWebView.
            return PooledWebView(context)
        }
    }

    private object WebviewPoolLogger : PoolEventListener {
        override fun onPoolEvent(
            firstCreate: Boolean,
            hasCache: Boolean,
            duration: Long,
            config: PoolConfig?
        ) {
            // A null config shows up as "null" in each config-derived field of the message instead
            // of causing a failure.
            Logger.d(
                poolTag,
                "firstCreate:  " + firstCreate + "  hasCache:  " + hasCache + "  duration:  " + duration +
                        "  type:  " + config?.type + "  cacheSize:  " + config?.cache?.size + "  size:  " + config?.size
            )
        }
    }

    fun refreshPool() {
        if (isPoolEnabled()) {
            // Issues two preload calls for the same key, with 0 and then 1, and does nothing at
            // all unless isPoolEnabled passes.
            WebViewProxy.preload(poolKey, 0)
            WebViewProxy.preload(poolKey, 1)
        }
    }
}
