package com.tt.rewards.game

import android.content.Context
import android.webkit.WebView

/**
 * Makes the WebViews of a pool; preCreate is true for those made ahead of use.
 */
interface WebviewCreator {
    fun create(context: Context, preCreate: Boolean): WebView
}
