/*
 * Callbacks for a banner ad's lifecycle: load failure, ready view, show, error, click, close.
 */
package com.tt.ug.reward.game

import android.view.View

interface BannerAdListener {
    fun onAdLoadError(code: Int, msg: String?)

    fun onBannerViewReady(adView: View)

    fun onAdShow()

    fun onAdError(code: Int, msg: String)

    fun onAdClick()

    fun onAdClose()
}
