/*
 * Implements PreloadListener with empty handlers, so both preload success and preload failure are
 * ignored.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import com.tt.ug.reward.game.PreloadListener

class OpenPreloadListener : PreloadListener {
    override fun onAdPreLoadFail(code: Int, msg: String?) {
    }

    override fun onAdPreLoaded(hitcache: Boolean) {
    }

}
