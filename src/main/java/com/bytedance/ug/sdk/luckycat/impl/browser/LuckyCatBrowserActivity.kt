package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity

/**
 * The SDK's page screen. Its back button finishes it unless the page's delegate takes the back press.
 */
open class LuckyCatBrowserActivity : Activity() {
    protected var browserDelegate: BrowserDelegate? = null

    open fun onBackBtnClick() {
        if (browserDelegate?.handleBackPress() != true) {
            finish()
        }
    }

    interface BrowserDelegate {
        fun handleBackPress(): Boolean

        fun onActivityFinish()
    }
}
