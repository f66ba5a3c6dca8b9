package com.tt.rewards.game

import android.content.Context
import android.webkit.WebView

/**
 * The WebView the SDK's pool keeps.
 */
class PooledWebView(context: Context) : WebView(context)
