package com.tt.ug.reward.game;

/**
 * Why an offline resource update runs: the first one after settings, or the periodic poll.
 */
public enum ResourceUpdateReason {
    INIT,
    POLL
}
