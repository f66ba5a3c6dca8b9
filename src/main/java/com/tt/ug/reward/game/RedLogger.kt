/*
 * Supplies luckycat with extra request parameters and log forwarding. appendParams writes into the
 * map it is given: the luckycat version, the ad SDK version, and the host's extra query when
 * present. onLog forwards to AdclogHelper, and onEvent ignores its input.
 */
package com.tt.ug.reward.game

import com.bykv.vk.openvk.TTVfSdk
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.helper.AdclogHelper
import com.bytedance.pangrowth.reward.utils.AdSdkUtil
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK

class RedLogger(val appConfig: IAppConfig?) : ExtraHandler {
    override fun appendParams(map: Map<String, String>) {
        // The cast lets writes land in the caller's own map; it requires a map that is mutable at
        // runtime, since put on a read-only one throws UnsupportedOperationException.
        val extra: MutableMap<String, String> = map as MutableMap<String, String>
        extra.put("pangrowth_luckycat_version_code", LuckyCatSDK.VERSION_CODE.toString())
        extra.put("pangrowth_luckycat_version_name", LuckyCatSDK.VERSION_NAME)
        // The version is read from TTVfSdk when AdSdkUtil.isOppo returns true, and from TTAdSdk
        // otherwise.
        val sdk = if (!AdSdkUtil.isOppo()) TTAdSdk.getAdManager().getSDKVersion() else TTVfSdk.getVfManager().getSDKVersion()
        extra.put("pangrowth_ad_version", sdk)
        appConfig?.getExtraQuery()?.let {
            val mediaExtra = it.toString()
            extra.put("media_extra", mediaExtra)
        }
    }

    override fun onLog(i: Int, tag: String, s: String?, e: Throwable?) {
        AdclogHelper.onALogEvent(i, tag, s, e)
    }

    companion object {
        const val TAG = "RedLogImpl"
    }

    override fun onEvent(s: String, p1 : Map<String,String>, p2 : Map<String,Double>) {
    }



}
