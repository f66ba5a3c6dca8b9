/*
 * Holds the plugin list and the on/off switch that WebViewPluginDispatcher reads on each dispatch.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.plugin.WebViewClientPlugin

object WebViewPluginRegistry {
    var plugins: List<WebViewClientPlugin> = ArrayList()
        set(plugins) {
            field = ZeusTransformUtils.wrapperContextForParams(
                plugins,
                List::class.java, "com.byted.rewards"
            ) as List<WebViewClientPlugin>
        }

    /**
     * Starts false, so no plugin runs until something sets it.
     */
    var isEnabled: Boolean = false
}
