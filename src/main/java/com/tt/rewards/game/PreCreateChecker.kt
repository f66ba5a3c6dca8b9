package com.tt.rewards.game

import android.webkit.WebView
import java.util.Collections
import java.util.WeakHashMap

/**
 * Remembers which WebViews a pool made ahead of use.
 */
object PreCreateChecker {
    private val preCreated: MutableSet<WebView> = Collections.newSetFromMap(WeakHashMap())

    fun markPreCreated(webView: WebView) {
        preCreated.add(webView)
    }

    fun isPreCreated(webView: WebView): Boolean = preCreated.contains(webView)
}
