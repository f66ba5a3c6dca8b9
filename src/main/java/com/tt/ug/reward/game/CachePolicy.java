package com.tt.ug.reward.game;

/**
 * How urgent a preload is; a higher ordinal runs first (PreloadTask.getPriorityValue).
 */
public enum CachePolicy {
    LOW,
    NORMAL,
    HIGH
}
