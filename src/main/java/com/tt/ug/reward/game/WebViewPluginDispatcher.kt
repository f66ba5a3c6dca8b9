/*
 * Fans WebView events out to the plugins held in WebViewPluginRegistry, and does nothing while the
 * registry is disabled.
 */
package com.tt.ug.reward.game

import android.graphics.Bitmap
import android.webkit.WebView

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.plugin.WebViewClientPlugin

object WebViewPluginDispatcher {
    fun dispatchShouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        if (!WebViewPluginRegistry.isEnabled) {
            return false
        }
        var handled = false
        for (webViewClientPlugin in WebViewPluginRegistry.plugins) {
            val plugin = ZeusTransformUtils.preCheckCast(
                webViewClientPlugin,
                WebViewClientPlugin::class.java, "com.byted.rewards"
            ) as WebViewClientPlugin

            // Once a plugin returns true, the short-circuit skips shouldOverrideUrlLoading on
            // every later plugin: with three plugins where the second returns true, the third is
            // never asked and the result is true.
            if (handled || plugin.shouldOverrideUrlLoading(webView, url)) {
                handled = true
            }
        }
        return handled
    }

    fun dispatchPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        if (WebViewPluginRegistry.isEnabled) {
            for (webViewClientPlugin in WebViewPluginRegistry.plugins) {
                val plugin = ZeusTransformUtils.preCheckCast(
                    webViewClientPlugin,
                    WebViewClientPlugin::class.java, "com.byted.rewards"
                ) as WebViewClientPlugin
                // Every plugin is told about the page start; there is no short-circuit here.
                plugin.onPageStarted(webView, url, bitmap)
            }
        }
    }
}
