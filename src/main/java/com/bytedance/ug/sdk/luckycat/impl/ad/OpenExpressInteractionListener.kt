/*
 * Forwards express ad events from a TTNativeExpressAd to a BannerAdListener. Clicks and shows pass
 * straight through, a successful render hands over the ad view, and a failed render becomes
 * onAdError carrying the SDK's code. The constructor argument is first run through
 * ZeusTransformUtils.wrapperContextForParams and must come back non-null, or construction throws.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.view.View
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BannerAdListener

private const val TAG = "OpenRedRewardAd"

class OpenExpressInteractionListener(listener: BannerAdListener) : TTNativeExpressAd.ExpressAdInteractionListener {

    private val listener: BannerAdListener

    init {
        val listener = ZeusTransformUtils.wrapperContextForParams(
            listener, BannerAdListener::class.java, "com.byted.rewards"
        ) as BannerAdListener?
        this.listener = listener!!
    }

    override fun onAdClicked(view: View?, type: Int) {
        listener.onAdClick()
    }

    override fun onRenderSuccess(adView: View?, renderWidth: Float, renderHeight: Float) {
        // A render reported as successful but without a view becomes onAdError with code -2, so
        // onBannerViewReady is never handed null.
        if (adView != null) {
            listener.onBannerViewReady(adView)
            Logger.i(TAG, "onRenderSuccess")
        } else {
            listener.onAdError(-2, "Ad view is null on render success.")
        }
    }

    override fun onAdShow(view: View?, type: Int) {
        listener.onAdShow()
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        listener.onAdError(
            code, "Ad view render failed. ${message ?: ""}"
        )
        Logger.e(TAG, "onRenderFail $code ${message ?: ""}")
    }

}
