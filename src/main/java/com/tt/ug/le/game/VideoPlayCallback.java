package com.tt.ug.le.game;

/**
 * What a video view reports while it plays.
 */
public interface VideoPlayCallback {
    void onPrepared();

    void onPlay();

    void onPause();

    void onComplete();

    void onBufferStart();

    void onBufferEnd();

    void onRelease();

    void onFullScreenChange(boolean fullscreen, int direction);
}
