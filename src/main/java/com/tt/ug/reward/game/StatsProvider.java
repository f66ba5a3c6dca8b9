/*
 * Cache module exposing loaded and cached byte counts, cache hits and a total count, overall, per
 * provider and per host name. Snapshots are registered through addListener and removeListener.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface StatsProvider extends CacheModule {
    Map<String, Map<String, Long>> getLoadedBytesByHost();

    Map<String, Long> getLoadedBytesByHostName(String hostName);

    long getTotalLoadedBytes();

    long getLoadedBytes(String provider);

    void addListener(StatsSnapshot listener);

    void removeListener(StatsSnapshot listener);

    Map<String, Map<String, Long>> getCachedBytesByHost();

    Map<String, Long> getCachedBytesByHostName(String hostName);

    long getTotalCachedBytes();

    long getCachedBytes(String provider);

    Map<String, Map<String, Long>> getAllStats();

    long getTotalCacheHits();

    long getCacheHits(String provider);

    long getTotalCount();
}
