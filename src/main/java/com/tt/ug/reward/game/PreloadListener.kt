/*
 * Preload outcome callbacks: success with a cache-hit flag, or failure code.
 */
package com.tt.ug.reward.game

interface PreloadListener {
    fun onAdPreLoaded(hitcache: Boolean)

    fun onAdPreLoadFail(code: Int, msg: String?)
}
