package com.tt.ug.reward.game;

/** Told when the DP SDK's init step has finished. */
public interface DpInitCallback {
    void onInitFinished(boolean success);
}
