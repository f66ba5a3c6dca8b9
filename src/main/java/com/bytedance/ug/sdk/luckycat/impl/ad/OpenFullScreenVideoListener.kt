/*
 * Handles the result of a full-screen video load and shows the ad as soon as it arrives. The
 * constructor wraps the callback, the optional host listener and the activity through
 * ZeusTransformUtils; the callback and the activity must come back non-null. When the ad loads, an
 * interaction listener is attached first that relays bar clicks and closes to the callback. Then
 * the host activity is checked: unless it is finishing, the ad is shown on the stored activity and
 * onAdShow is reported. Load errors go straight to onAdError.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.ScreenAdCallback
import com.tt.ug.reward.game.ScreenAdListener

private const val TAG = "OpenRedRewardAd"

class OpenFullScreenVideoListener(screenCallback: ScreenAdCallback, hostView: ScreenAdListener?, activity: Activity) :
    TTAdNative.FullScreenVideoAdListener {

    private val callback: ScreenAdCallback

    /**
     * Nullable: when it is absent, the finishing check below sees a null host and never blocks the
     * show.
     */
    private val hostView: ScreenAdListener?

    private val context: Activity

    init {
        val screenCallback = ZeusTransformUtils.wrapperContextForParams(
            screenCallback, ScreenAdCallback::class.java, "com.byted.rewards"
        ) as ScreenAdCallback?
        this.callback = screenCallback!!
        val hostView = ZeusTransformUtils.wrapperContextForParams(
            hostView, ScreenAdListener::class.java, "com.byted.rewards"
        ) as ScreenAdListener?
        this.hostView = hostView
        val activity = ZeusTransformUtils.wrapperContextForParams(
            activity, Activity::class.java, "com.byted.rewards"
        ) as Activity?
        this.context = activity!!
    }

    /**
     * A null message is passed on as an empty string, so the callback always receives non-null
     * text.
     */
    override fun onError(code: Int, message: String?) {
        callback.onAdError(code, message ?: "")
        Logger.e(TAG, "loadScreenAd load onError$code $message")
    }

    override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
        val ttFullScreenVideoAd = ZeusTransformUtils.wrapperContextForParams(
            ttFullScreenVideoAd, TTFullScreenVideoAd::class.java, "com.byted.rewards"
        ) as TTFullScreenVideoAd?
        Logger.d(TAG, "loadScreenAd onFullScreenVideoAdLoad")
        // Set before showFullScreenVideoAd below so that clicks and closes are routed; when the
        // loaded ad is null, `?.` skips both this call and the show call.
        ttFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(
            ZeusTransformUtils.preCheckCast(
                object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {}

                    override fun onAdVideoBarClick() {
                        callback.onAdClick()
                    }
                    override fun onAdClose() {
                        callback.onAdClose()
                    }

                    override fun onVideoComplete() {}
                    override fun onSkippedVideo() {}
                }, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener::class.java, "com.byted.rewards"
            ) as TTFullScreenVideoAd.FullScreenVideoAdInteractionListener?
        )

        val host = hostView?.let {
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(it.getHostActivity(), "com.byted.rewards"),
                Activity::class.java, "com.byted.rewards"
            ) as Activity?
        }
        // A finishing host activity stops the flow: the callback gets code -1 and the ad is not
        // shown. A null host compares unequal to true, so it counts as not finishing.
        if (host?.isFinishing == true) {
            callback.onAdError(-1, "Failed when luckycat main page closed.")
            Logger.e(TAG, "Failed when luckycat main page closed.")
            return
        }
        ttFullScreenVideoAd?.showFullScreenVideoAd(context)
        callback.onAdShow()
    }

    /**
     * Only logs; showing is driven entirely by onFullScreenVideoAdLoad.
     */
    override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
        val ttFullScreenVideoAd = ZeusTransformUtils.wrapperContextForParams(
            ttFullScreenVideoAd, TTFullScreenVideoAd::class.java, "com.byted.rewards"
        )
        Logger.d(TAG, "loadScreenAd onFullScreenVideoCached")
    }

    override fun onFullScreenVideoCached() {}

}
