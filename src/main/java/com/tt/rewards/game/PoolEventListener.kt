package com.tt.rewards.game

/**
 * Told each time a WebView is taken from a pool: whether it is the pool's first, whether it came from the
 * pool's cache, and how long it took (ms).
 */
interface PoolEventListener {
    fun onPoolEvent(firstCreate: Boolean, hasCache: Boolean, duration: Long, config: PoolConfig?)
}
