package com.tt.rewards.game;

/** Told when a pendant's countdown has been completed once. */
public interface IDoneOnceCallback {
    void doneOnce();
}
