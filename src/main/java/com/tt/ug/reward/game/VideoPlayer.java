package com.tt.ug.reward.game;

public interface VideoPlayer {
    /**
     * Every method takes the VideoModel it applies to.
     */
    void load(VideoModel model);

    void setEventListener(VideoModel model, VideoError videoError);

    void seekTo(VideoModel model, int millseconds);
}
