/*
 * Wraps one native video for a page. The constructor stacks the CoreVideoView and its plugins,
 * bind applies a VideoModel to the poster and controller, and the public play controls go to the
 * inner Player. The Player turns the player's hooks into plugin events, status codes for the
 * listener and calls on the play callback. The CoreVideoView's play or pause change comes back
 * through onFullScreenChanged. Until bind runs, the listener and callback are null and every call
 * to them is skipped.
 */
package com.tt.ug.le.game;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;
import com.tt.rewards.game.FullScreenCallback;
import com.tt.ug.reward.game.DefaultVideoEvent;
import com.tt.ug.reward.game.FullscreenTopToolbar;
import com.tt.ug.reward.game.PluginEvent;
import com.tt.ug.reward.game.PosterPlugin;
import com.tt.ug.reward.game.VideoController;
import com.tt.ug.reward.game.VideoError;
import com.tt.ug.reward.game.VideoEvent;
import com.tt.ug.reward.game.VideoLoadingPlugin;
import com.tt.ug.reward.game.VideoModel;
import com.tt.ug.reward.game.VideoPlayback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The view of one native video: a CoreVideoView that a VideoController plays into, with the poster,
 * the full-screen top bar and the loading plugin's loading and retry overlay over it. The controller
 * tells the plugins what happens (100 loading, 101 prepared, 103 playing, 104 paused, 105 and 107
 * buffering, 110 failed, 200 set up) and reports to the listener and callback bound with the data.
 */
public class InnerVideoView extends FrameLayout implements FullScreenCallback {
    public final CoreVideoView coreVideoView;
    public final PosterPlugin posterPlugin = new PosterPlugin();
    public final FullscreenTopToolbar topToolbar = new FullscreenTopToolbar();
    public final Player videoController;
    public VideoModel dataSource;
    public VideoPlayerListener playerListener;
    public VideoPlayCallback playCallback;
    /** Last reported position, in ms. */
    public int progress;

    public InnerVideoView(Context context) {
        super(context);
        coreVideoView = new CoreVideoView(context);
        // The surface is added first, so any view added to this frame after it is drawn over it.
        addView(coreVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coreVideoView.setFullScreenCallback(this);
        posterPlugin.init(context, this);
        topToolbar.inflateInto(context, this);
        videoController = new Player();
        videoController.setVideoView(coreVideoView);
        videoController.addPlugin(new VideoLoadingPlugin());
        // Event 200 is dispatched once, here, before any data is bound.
        videoController.dispatchEvent(new DefaultVideoEvent(VideoEvent.EVENT_200));
    }

    public void bind(VideoModel data, VideoPlayerListener listener, VideoPlayCallback callback) {
        dataSource = data;
        playerListener = listener;
        playCallback = callback;
        // bind shows the poster again each time. Only a change to playing hides it.
        posterPlugin.setScaleType(data.objectFit);
        posterPlugin.setPosterUrl(data.poster);
        posterPlugin.setVisible(true);
        videoController.setObjectFit(data.objectFit);
        videoController.setLooping(data.loop);
        videoController.setMuted(data.muted);
        // Player.setOptions dispatches 100 before these options reach the superclass, so the
        // loading state comes first. src is used as both the source URL and the token.
        videoController.setOptions(new VideoPlayback.VideoOptions().setTitle(data.titleText).setSourceUrl(data.src)
                .setToken(data.src).setCoverUrl(data.poster).setAutoPlay(data.autoPlay));
        // initialTime is in seconds and the controller seeks in ms, so 12 becomes 12000. A value
        // of 0 or less seeks nothing.
        if (data.initialTime > 0) {
            videoController.seekTo(data.initialTime * 1000L);
        }
    }

    public boolean isPlaying() {
        return videoController.isPlaying();
    }

    public boolean isReady() {
        return videoController.isPrepared();
    }

    public void pause() {
        videoController.pause();
    }

    /**
     * A resume is the user's play, so it plays a video that does not autoplay too.
     */
    public void resume() {
        videoController.setForcePlay(true);
        videoController.start();
    }

    /**
     * Stops playback first, then the view. The player stays until release is called.
     */
    public void stop() {
        videoController.stop();
        videoController.stopView();
    }

    public void release() {
        videoController.release();
    }

    public void setSupportFullScreen(boolean support) {
        topToolbar.setEnabled(support);
    }

    public void updateProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void onFullScreenChanged(boolean playing, int reason) {
        // Pausing does not show the poster again; only a later bind does.
        if (playing) {
            posterPlugin.setVisible(false);
        }
        if (playCallback != null) {
            if (playing) {
                playCallback.onPlay();
            } else {
                playCallback.onPause();
            }
        }
    }

    /**
     * Status codes sent through here are 2 prepared, 3 playing, 4 paused and 5 complete.
     */
    private void status(int status) {
        if (playerListener != null) {
            playerListener.onStatusChanged(status);
        }
    }

    /**
     * The VideoController of this view: its plugins live in this view, and its hooks report to the
     * bound listener and callback.
     */
    public class Player extends VideoController {
        @Override
        public Context getContext() {
            return InnerVideoView.this.getContext();
        }

        @Override
        public ViewGroup getContainer() {
            return InnerVideoView.this;
        }

        /**
         * The loading plugin's retry (2012) loads the video again.
         */
        @Override
        public void notifyEvent(PluginEvent event) {
            // Any other plugin event, and null, is ignored without reaching the superclass.
            if (event != null && event.getCode() == PluginEvent.EVENT_2012) {
                reset();
            }
        }

        @Override
        public boolean dispatchEvent(VideoEvent event) {
            // The superclass handles the event first. After that, 103 starts the surface and tells
            // the listener, and 104 pauses the surface. The return value is always the
            // superclass's.
            boolean handled = super.dispatchEvent(event);
            if (event.getType() == VideoEvent.EVENT_103) {
                coreVideoView.play();
                if (playerListener != null) {
                    playerListener.onStart();
                }
                status(3);
            } else if (event.getType() == VideoEvent.EVENT_104) {
                pauseView();
                status(4);
            }
            return handled;
        }

        @Override
        public void setOptions(VideoPlayback.VideoOptions options) {
            if (options != null) {
                // Only non-null options start a prepare. onPrepareStart and event 100 come before
                // the superclass applies them.
                onPrepareStart();
                dispatchEvent(new DefaultVideoEvent(VideoEvent.EVENT_100));
            }
            super.setOptions(options);
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Event 101, the toolbar's ready state, status 2 and the callback all come before the
            // superclass's onPrepared.
            dispatchEvent(new DefaultVideoEvent(VideoEvent.EVENT_101));
            topToolbar.setReady(true);
            status(2);
            if (playCallback != null) {
                playCallback.onPrepared();
            }
            super.onPrepared(mp);
        }

        @Override
        public void onBufferStart() {
            // The superclass runs first, then event 105, then the callback. onBufferEnd follows
            // the same order with 107.
            super.onBufferStart();
            dispatchEvent(new DefaultVideoEvent(VideoEvent.EVENT_105));
            if (playCallback != null) {
                playCallback.onBufferStart();
            }
        }

        @Override
        public void onBufferEnd() {
            super.onBufferEnd();
            dispatchEvent(new DefaultVideoEvent(VideoEvent.EVENT_107));
            if (playCallback != null) {
                playCallback.onBufferEnd();
            }
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            status(5);
            if (playCallback != null) {
                playCallback.onComplete();
            }
        }

        /**
         * The failed player is dropped, so the retry builds a new one, and the view stops.
         */
        @Override
        public void onError(VideoError error) {
            super.onError(error);
            stop();
            stopView();
            // The listener hears the error only after the player and view are stopped and event
            // 110 has gone out.
            dispatchEvent(new DefaultVideoEvent(VideoEvent.EVENT_110));
            if (playerListener != null) {
                playerListener.onError(error);
            }
        }

        @Override
        public void onProgress(long current, long duration) {
            if (playerListener != null) {
                // Positions arrive in ms and go to the listener in seconds, so 1500 of 60000
                // becomes 1.5 of 60.0. The progress field is not changed here.
                playerListener.onProgress(current / 1000.0, duration / 1000.0);
            }
        }

        @Override
        public void release() {
            // InnerVideoView.release comes through here, so the callback hears onRelease after the
            // superclass has released.
            super.release();
            if (playCallback != null) {
                playCallback.onRelease();
            }
        }
    }
}
