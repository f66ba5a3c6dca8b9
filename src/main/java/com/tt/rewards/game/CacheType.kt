/*
 * Three caching modes; getDefault always returns the private DEFAULT, which is HASH_MAP.
 */
package com.tt.rewards.game

enum class CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    companion object {
        private val DEFAULT = HASH_MAP

        @JvmStatic
        fun getDefault(): CacheType {
            return DEFAULT
        }
    }
}
