/*
 * Adapts a TTAdDislike dislike callback to a BannerAdListener: choosing any dislike option closes
 * the banner through onAdClose, while show and cancel do nothing.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.tt.ug.reward.game.BannerAdListener

class OpenDislikeListener(listener: BannerAdListener) : TTAdDislike.DislikeInteractionCallback {

    private val listener: BannerAdListener

    init {
        // The listener passed in goes through ZeusTransformUtils.wrapperContextForParams and is
        // cast back; the `!!` throws if that yields null, so the field always holds a listener.
        val listener = ZeusTransformUtils.wrapperContextForParams(
            listener, BannerAdListener::class.java, "com.byted.rewards"
        ) as BannerAdListener?
        this.listener = listener!!
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        listener.onAdClose()
    }

    override fun onShow() {}
    override fun onCancel() {}

}
