package com.tt.rewards.game;

/**
 * Told when a CoreVideoView changes between playing (reason 0) and paused (reason 1).
 */
public interface FullScreenCallback {
    void onFullScreenChanged(boolean playing, int reason);
}
