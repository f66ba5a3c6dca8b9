/*
 * Video player that loads a VideoModel, takes an error listener for a model, seeks within it in
 * milliseconds, and receives video events.
 */
package com.tt.ug.reward.game;

import com.tt.ug.le.game.VideoEventListener;

public interface VideoPlayer extends VideoEventListener {
    void load(VideoModel model);

    void setEventListener(VideoModel model, VideoError videoError);

    void seekTo(VideoModel model, int millseconds);
}
