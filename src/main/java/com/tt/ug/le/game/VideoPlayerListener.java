package com.tt.ug.le.game;

import com.tt.ug.reward.game.VideoError;

/**
 * The player of an InnerVideoView reports to this: its state (VideoController's -1 error, 2
 * prepared, 3 started, 4 paused, 5 completed), errors, the start of playback and its progress in
 * seconds.
 */
public interface VideoPlayerListener {
    void onStatusChanged(int status);

    void onError(VideoError error);

    void onStart();

    void onProgress(double progress, double duration);
}
