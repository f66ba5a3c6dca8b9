/*
 * One provider's byte totals, per-host byte maps, cache hits and name.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface StatsSnapshot {
    long getTotalBytes();

    Map<String, Long> getBytesByHost();

    long getCachedBytes();

    Map<String, Long> getCachedBytesByHost();

    long getCacheHits();

    String getName();
}
