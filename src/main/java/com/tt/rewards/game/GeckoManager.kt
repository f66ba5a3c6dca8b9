/*
 * Process-wide holder that lazily builds one GeckoClient from a GeckoConfig set beforehand, with
 * optional logging. Set the config before calling getGeckoManager, or the getter returns null and
 * logs the reason. Logging is gated by both the enabled flag and a logger being present.
 */
package com.tt.rewards.game

import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.GeckoLogger

object GeckoManager {
    const val TAG = "GeckoManager"

    var geckoConfig: GeckoConfig? = null

    private var gecko: GeckoClient? = null

    private var logger: GeckoLogger? = null

    private var enabled: Boolean = false


    /**
     * Text is dropped unless enabled is true and a logger has been set.
     */
    private fun log(text: String) {
        if (enabled) {
            logger?.log(TAG, text)
        }
    }

    fun setGeckoLogger(logger: GeckoLogger?) {
        this.logger = logger
    }

    fun getGeckoLogger(): GeckoLogger? = logger

    internal fun setGeckoEnabled(enable: Boolean) {
        this.enabled = enable
    }

    internal fun isGeckoEnabled(): Boolean = enabled

    fun setGeckoConfigChecked(geckoConfig: GeckoConfig) {
        this.geckoConfig = geckoConfig
    }

    fun getGeckoManager(): GeckoClient? {
        // Built once; later config changes never replace an existing client.
        if (gecko == null) {
            val mgr = geckoConfig
            if (mgr != null) {
                gecko = GeckoClient.create(mgr)
            } else {
                log("GeckoConfig is null")
            }
        }
        return gecko
    }

}
