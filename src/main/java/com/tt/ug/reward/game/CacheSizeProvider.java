/*
 * Cache module that reports the largest size a cache may hold.
 */
package com.tt.ug.reward.game;

public interface CacheSizeProvider extends CacheModule {
    int getMaxSize();
}
