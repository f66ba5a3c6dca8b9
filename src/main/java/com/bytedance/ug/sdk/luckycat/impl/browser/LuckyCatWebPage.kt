package com.bytedance.ug.sdk.luckycat.impl.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper
import com.tt.rewards.game.HardwareGyroscope
import com.tt.rewards.game.LoadUrlParams
import com.tt.ug.reward.game.ContextProvider
import com.tt.ug.reward.game.GameWebViewClient
import com.tt.ug.reward.game.PolarisUrlUtils
import java.lang.ref.WeakReference

/**
 * The SDK's web page, as the page screen and the task tab show it: a WebView loading through GameWebViewClient,
 * with the JS bridge on it (LuckycatJsBridgeHelper; the methods find the Context, Activity and WebView on the
 * provider). It is the page's IViewListener, and the screen's BrowserDelegate: back goes back in the page first.
 */
@SuppressLint("SetJavaScriptEnabled")
open class LuckyCatWebPage(val activity: Activity) : IViewListener, LuckyCatBrowserActivity.BrowserDelegate {
    val webView = WebView(activity)
    private val client = GameWebViewClient(activity, this)
    val bridge: LuckycatJsBridgeHelper
    /** The device's orientation to the page (luckycatCommonEvent) while the page is shown. */
    private val gyroscope = HardwareGyroscope(WeakReference(webView))

    /** Set by the page through luckycatWebPageReady. */
    var pageReady = false
        private set

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        PolarisUrlUtils.appendUserAgent(webView)
        webView.webViewClient = client
        val provider = ContextProvider()
        provider.register(Context::class.java, activity)
        provider.register(Activity::class.java, activity)
        provider.register(WebView::class.java, webView)
        bridge = LuckycatJsBridgeHelper(activity, webView, this, provider)
        bridge.onWebViewCreated()
    }

    /** Loads the page with the page options among extras (webview_bg_color, webview_text_zoom). */
    fun load(url: String, extras: Bundle?) {
        parseColor(extras?.getString("webview_bg_color"))?.let { webView.setBackgroundColor(it) }
        extras?.getString("webview_text_zoom")?.toIntOrNull()?.let { webView.settings.textZoom = it }
        client.loadPage(webView, url, null)
    }

    fun onResume() {
        bridge.onResume()
        gyroscope.start(activity, GYROSCOPE_INTERVAL_MS)
    }

    fun onPause() {
        gyroscope.stop()
        bridge.onPause()
    }

    override fun handleBackPress(): Boolean {
        if (!webView.canGoBack()) {
            return false
        }
        webView.goBack()
        return true
    }

    override fun onActivityFinish() {
        webView.stopLoading()
    }

    override fun onBackPressIntercept(): Boolean = handleBackPress()

    override fun loadUrl(params: LoadUrlParams) = client.loadPage(webView, params.url, params.headers)

    override fun dismissLoading(text: String?) {}

    override fun updatePageState(isLoading: Boolean, duration: Long) {
        pageReady = isLoading
    }

    override fun onWebViewPageStarted(webView: WebView?, url: String?) {}

    override fun onWebViewPageFinished(webView: WebView?, url: String?) {}

    override fun onWebviewHtmlFinished(webView: WebView?) {}

    override fun showErrorView(webView: WebView?, errorCode: Int) {}

    override fun updateProgress(webView: WebView?, progress: Int) {}

    override fun getWebview(): WebView = webView

    override fun interceptClose(): Boolean = false

    override fun recoveryWebView() = webView.reload()

    companion object {
        /** 20 readings a second (the sensors' UI rate). */
        const val GYROSCOPE_INTERVAL_MS = 50

        /** A colour as the page URL gives it, with or without '#'; null when it is none. */
        @JvmStatic
        fun parseColor(value: String?): Int? = try {
            if (value.isNullOrEmpty()) null else Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
