package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import org.json.JSONObject

/** Reports which SDK version runs in which host app, once per init. */
object SdkMetaReporter {
    fun report(appId: String?) {
        EventConfigImpl.onAppLogEvent("pangrowth_sdk_meta", JSONObject()
            .put("host_app_id", appId ?: "")
            .put("sdk_version", LuckyCatSDK.getPluginVersionName()))
    }
}
