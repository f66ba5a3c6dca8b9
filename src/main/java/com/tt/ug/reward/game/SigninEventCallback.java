package com.tt.ug.reward.game;

/** Told when the sign-in pendant's task has ended. */
public interface SigninEventCallback {
    void onEnd();
}
