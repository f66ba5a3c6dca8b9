package com.tt.ug.le.game;

import com.tt.ug.reward.game.VideoError;

/**
 * Playback events of a native video, keyed by the id of its data.
 */
public interface VideoEventListener {
    void onStatusChanged(String id, int status);

    void onError(String id, VideoError error);

    void onStart(String id);
}
