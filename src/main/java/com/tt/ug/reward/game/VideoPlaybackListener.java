/*
 * Receives playback state changes, error events and the release notification.
 */
package com.tt.ug.reward.game;

public interface VideoPlaybackListener {
    void onStateChanged(int state);

    void onEvent(VideoError event);

    void onRelease();
}
