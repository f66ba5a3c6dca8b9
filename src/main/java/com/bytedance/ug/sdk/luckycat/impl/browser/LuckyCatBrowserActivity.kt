/*
 * Reads the display options once in onCreate, then wires the page in and forwards resume and pause
 * to it; onDestroy destroys the page's WebView. The close button finishes at once, while the back
 * key and the title bar's back button share onBackBtnClick.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.byted.rewards.R
import com.tt.ug.reward.game.StatusBarHelper

/**
 * The SDK's page screen: the page of the intent's data (LuckyCatWebPage) under a title bar, with the display
 * options BrowserIntentUtils put into the extras (title, hidden bars and back button, colours). Its back button
 * finishes it unless the page's delegate takes the back press.
 */
open class LuckyCatBrowserActivity : Activity() {
    protected var browserDelegate: BrowserDelegate? = null
    private var page: LuckyCatWebPage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An activity already finishing builds no views and no WebView.
        if (isFinishing) {
            return
        }
        // Without extras every flag reads false and every string null: both bars and the back
        // button show, and the back button is black.
        val extras = intent.extras ?: Bundle()
        if (extras.getBoolean("hide_status_bar")) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        LuckyCatWebPage.parseColor(extras.getString("status_bar_bg_color"))?.let { StatusBarHelper.setStatusBarColor(this, it) }
        // Only "black" asks for a light status bar; a missing value leaves the bar as it is.
        extras.getString("status_bar_text_color")?.let { StatusBarHelper.applyLightStatusBar(window, it == "black") }
        setContentView(R.layout.luckycat_browser_activity)
        val title = findViewById<TextView>(R.id.luckycat_browser_title)!!
        title.text = extras.getString("title")
        findViewById<View>(R.id.luckycat_browser_title_bar)!!.visibility = if (extras.getBoolean("hide_bar")) View.GONE else View.VISIBLE
        val back = findViewById<TextView>(R.id.luckycat_browser_back)!!
        back.visibility = if (extras.getBoolean("hide_back_button")) View.GONE else View.VISIBLE
        back.setTextColor(if (extras.getString("back_button_color") == "white") Color.WHITE else Color.BLACK)
        back.setOnClickListener { onBackBtnClick() }
        findViewById<View>(R.id.luckycat_browser_close)!!.setOnClickListener { finish() }
        val error = findViewById<View>(R.id.luckycat_browser_error)!!
        val page = object : LuckyCatWebPage(this@LuckyCatBrowserActivity) {
            override fun onWebViewPageFinished(webView: WebView?, url: String?) {
                // The page's own title replaces the extra's title only when this flag is set.
                if (extras.getBoolean("bundle_user_webview_title")) {
                    title.text = webView?.title
                }
            }

            override fun showErrorView(webView: WebView?, errorCode: Int) {
                error.visibility = View.VISIBLE
            }
        }
        // Index 0 keeps the WebView below any views the layout already put in the container.
        findViewById<FrameLayout>(R.id.luckycat_browser_container)!!.addView(page.webView, 0)
        this.page = page
        // Back presses go to the page first, so they step back in its history before the screen
        // finishes.
        browserDelegate = page
        // A missing data URI loads an empty URL.
        page.load(intent.dataString.orEmpty(), extras)
    }

    override fun onResume() {
        super.onResume()
        page?.onResume()
    }

    override fun onPause() {
        page?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        page?.webView?.destroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBackBtnClick()
    }

    open fun onBackBtnClick() {
        // A null delegate, or one that returns false, lets the screen finish.
        if (browserDelegate?.handleBackPress() != true) {
            finish()
        }
    }

    interface BrowserDelegate {
        fun handleBackPress(): Boolean

        fun onActivityFinish()
    }
}
