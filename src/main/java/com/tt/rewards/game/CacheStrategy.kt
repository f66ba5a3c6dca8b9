/*
 * Runtime-visible annotation picking a CacheType, HASH_MAP when none is given.
 */
package com.tt.rewards.game

@Retention(AnnotationRetention.RUNTIME)
annotation class CacheStrategy(
    val type: CacheType = CacheType.HASH_MAP
)
