package com.tt.ug.reward.game;

/**
 * Common supertype of StatsProvider and CacheSizeProvider. It declares no methods.
 */
public interface CacheModule {
    /** Marker interface */
}
