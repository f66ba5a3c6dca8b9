package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;

import com.tt.ug.le.game.VideoPlayCallback;

/**
 * Controls the video of one native-video component: it creates the video view and starts, pauses,
 * resumes and stops playback in it.
 */
public interface VideoController2 {
    View createView(Context context);

    void start(View view, VideoModel dataSource, VideoPlayCallback callback);

    void pause(View view);

    void resume(View view);

    void stop(View view);

    boolean isLooping();

    void clearDataSource();

    void onViewRecycle(View view);

    void onRemove();
}
