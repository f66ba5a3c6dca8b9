/*
 * Controls one IjkMediaPlayer-backed IMediaPlayer that draws into a CoreVideoView surface, and
 * reports playback through dispatched events, a listener and polled progress. setOptions creates
 * the player if needed and sets a data source from the options token or, failing that, the
 * referer. It then starts async preparation and calls start(). start() either plays at once when a
 * surface exists or queues doPlay until onSurfaceAvailable attaches the surface and drains the
 * queue. Player callbacks update mCurrentState and mTargetState, onPrepared plays when the target
 * is 3, and while the player is playing onMessage re-posts MSG_PROGRESS every 250 ms to refresh
 * position and duration.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.rewards.game.VideoCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Drives one IMediaPlayer against a CoreVideoView surface. It tracks current and target state,
 * defers play until a surface exists and polls progress through a WeakHandler.
 */
public class VideoController extends PluginContainer implements VideoPlayback,
        WeakHandler.MessageListener, VideoCallback {

    public static final String TAG = "TTBaseVideoController";

    /**
     * What code of the progress message handled in onMessage; startProgressUpdates posts it only
     * when none is already queued, so two poll chains never run at once.
     */
    public static final int MSG_PROGRESS = 101;
    /**
     * Delay between progress polls, and also the delay before polling resumes after a seek
     * completes.
     */
    public static final int PROGRESS_DELAY_MS = 250;

    /**
     * Tail window used by adjustSeekTarget: a seek target inside the last 2000 ms of the media is
     * pulled back to before that window.
     */
    public static final int SEEK_TAIL_MS = 2 * 1000;
    /**
     * Extra margin taken off the tail threshold; with a 10000 ms duration the threshold is 8000
     * and a seek to 9000 becomes 8000 - 200 = 7800.
     */
    public static final int SEEK_BACK_MS = 200;

    /**
     * Options last passed to setOptions; reset() and start() reuse them to rebuild the player, and
     * doPlay reads their auto-play flag.
     */
    public VideoPlayback.VideoOptions mVideoModel;

    public String mVideoKey;

    // video view
    public CoreVideoView mVideoView;

    /**
     * Null until setOptions creates it and again after stop() or release(), which is why most
     * methods check it before use.
     */
    public IMediaPlayer mMediaPlayer;

    // pending to run after surface
    public ArrayList<Runnable> mPendingTasks;
    /**
     * Set while runPendingTasks runs the queue, so a nested call returns at once instead of
     * running the same tasks twice.
     */
    public boolean mRunningPending;

    // look out audio focus event
    public AudioManager mAudioManager;
    /**
     * Set when an audio focus loss paused playback; cleared by requestAudioFocus and release.
     */
    public boolean mAudioLost; // lost audio focus

    // player listener
    public VideoPlaybackListener mListener;

    // progress updater
    public WeakHandler mHandler;

    // texture surface attached
    public Surface mSurface;

    // seek position applied on next start
    public long mPendingSeek = -1;

    // seek position to call on render start
    public long mPendingSeekPosition = -1;

    // video size
    public int mVideoWidth = 0;
    public int mVideoHeight = 0;
    /**
     * True between onSurfaceAvailable and onSurfaceDestroyed; decides whether start() and
     * runWhenReady act now or queue.
     */
    public boolean mSurfaceAvailable = false;
    /**
     * True once mSurface has been handed to the current player; stops the same surface from being
     * set twice on it.
     */
    public boolean mSurfaceAttached = false;

    // playback info
    public long mCurrentPosition;
    /**
     * Position and duration are refreshed only by the progress poll in onMessage, so getPosition
     * and getDuration can lag the player by up to 250 ms.
     */
    public long mDuration;

    public boolean mMuted = false;
    public boolean mLooping = false;

    // player current state and target state:
    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 started, 4 paused, 5 completed
    public int mCurrentState = 0;
    /**
     * State the caller asked for; onPrepared reads it to decide whether to play once preparation
     * ends, and pause or completion change it so a late onPrepared does not start playback.
     */
    public int mTargetState = 0;
    public int mSavedState = 0;

    // play control
    public boolean mAutoStart = true;
    /**
     * Lets doPlay start even when the options do not request auto-play; set through setForcePlay.
     */
    public boolean mForcePlay = false;
    public boolean mCompleted;
    public int mPreviousState = -1;

    /**
     * Set on the first rendered frame; until then seekTo stores its target in mPendingSeekPosition
     * instead of seeking the player.
     */
    public boolean mRenderStarted = false;

    public boolean mProgressEnabled = true;

    public VideoController() {
        // The handler delivers MSG_PROGRESS back to onMessage on this controller.
        mHandler = new WeakHandler(this);
    }

    @Override
    public void setVideoView(CoreVideoView videoView) {
        mVideoView = videoView;
        if (mVideoView != null) {
            // Registers this controller for the view's callbacks, so onSurfaceAvailable,
            // onSurfaceSizeChanged and onSurfaceDestroyed below are driven by this view.
            mVideoView.setVideoViewCallback(this);
        }
    }

    @Override
    public void setOptions(VideoPlayback.VideoOptions options) {
        if (options == null) {
            // Null options are ignored and start() is not reached, so nothing plays.
            return;
        }
        mVideoModel = options;
        mVideoKey = mVideoModel.getTitle();
        requestAudioFocus();

        if (mMediaPlayer == null) {
            mMediaPlayer = createPlayer();
        }

        VideoLogger.getInstance().log("tryplay " + mVideoModel.getSourceUrl()
                + " getWidth " + mVideoModel.getWidth()
                + " getHeight " + mVideoModel.getHeight(), true);

        if (mMediaPlayer != null) {
            try {
                // The token is preferred over the referer, and a source equal to the player's
                // current data source is skipped, so applying the same options again does not
                // restart preparation; the state moves to 1 (preparing) only when a new source is
                // set.
                if (!TextUtils.isEmpty(options.getToken()) && !options.getToken().equals(mMediaPlayer.getDataSource())) {
                    mMediaPlayer.setDataSource(options.getToken());
                    mMediaPlayer.prepareAsync();
                    mCurrentState = 1;
                } else if (!TextUtils.isEmpty(options.getReferer()) && !options.getReferer().equals(mMediaPlayer.getDataSource())) {
                    mMediaPlayer.setDataSource(options.getReferer());
                    mMediaPlayer.prepareAsync();
                    mCurrentState = 1;
                }
            } catch (IOException ex) {
                Log.e(TAG, "Unable to open content: " + options, ex);
                mCurrentState = -1;
                mTargetState = -1;
            }
        }

        // Runs even when no new source was set, so re-applying options resumes play on the
        // existing player.
        start();
    }

    @Override
    public void start() {
        VideoLogger.getInstance().log("startVideo", true);
        mCompleted = false;

        if (mMediaPlayer == null) {
            // No player yet: setOptions builds one and calls start() again; with mVideoModel still
            // null it returns at once and nothing is played.
            setOptions(mVideoModel);
        } else {
            if (mPendingSeek > 0) {
                // A position saved by reset() is applied before playing; it is cleared at the end
                // of this branch so it is used once.
                mMediaPlayer.seekTo(mPendingSeek);
            }

            // With no surface, the surface view is toggled and doPlay waits in the pending queue
            // until onSurfaceAvailable attaches a surface.
            if (!mSurfaceAvailable) {
                refreshSurface();
                // runWhenReady queues doPlay here, because mSurfaceAvailable is false.
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        doPlay();
                    }
                });
            } else {
                // surface is ready; play
                if (mMediaPlayer != null) {

                    // The surface is set on a player only once; stop(), release() and
                    // onSurfaceDestroyed clear mSurfaceAttached so a new player or surface gets attached again.
                    if (mSurface != null && !mSurfaceAttached) {
                        VideoLogger.getInstance().log(
                                "set surface :" + mSurface,
                                true);
                        mMediaPlayer.setSurface(mSurface);
                        mSurfaceAttached = true;
                    }

                    doPlay();
                }
            }
            // The target is set to 3 even when doPlay could not start yet, so onPrepared plays
            // once preparation finishes.
            mTargetState = 3;
            mPendingSeek = -1;
        }
    }

    @Override
    public void stop() {
        VideoLogger.getInstance().log("stopVideo", true);
        // Queued doPlay tasks are dropped so a surface arriving later does not restart a stopped
        // player.
        clearPendingTasks();

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // The player is discarded; the next start() finds it null and rebuilds it through
            // setOptions.
            mMediaPlayer.release();
            mSurfaceAttached = false;
            mMediaPlayer = null;
            mCurrentState = 0;
        }
        mTargetState = 0;
    }

    public void pauseView() {
        if (getVideoView() != null) {
            getVideoView().pause();
        }
    }

    public void stopView() {
        if (getVideoView() != null) {
            getVideoView().pause();
        }
    }

    @Override
    public void pause() {
        VideoLogger.getInstance().log("pauseVideo", true);
        // Event 104 is dispatched on every call, even when nothing is playing.
        dispatchEvent(new DefaultVideoEvent(104));
        clearPendingTasks();
        // The player is paused only in an active state (2 to 5) and while it is actually playing;
        // mTargetState becomes 4 either way.
        if (isStateActive()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = 4;
            }

        }
        mTargetState = 4;
    }

    @Override
    public void seekTo(long pos) {
        VideoLogger.getInstance().log("seekTo " + pos, true);

        if (mMediaPlayer == null) {
            return;
        }

        // make sure seek in good place
        pos = adjustSeekTarget(pos);

        // Polling stops for the seek; onSeekCompletion may post MSG_PROGRESS again after 250 ms.
        stopProgressUpdates();
        // Before the first frame renders, the target is kept and onRenderStart seeks to it.
        if (mRenderStarted) {
            mMediaPlayer.seekTo(pos);
        } else {
            mPendingSeekPosition = pos;
        }
    }

    @Override
    public void reset() {
        VideoLogger.getInstance().log("retry", true);
        // The last polled position becomes mPendingSeek so start() seeks back to it; a position of
        // 0 is not saved.
        if (mCurrentPosition > 0) {
            mPendingSeek = mCurrentPosition;
        }
        if (mVideoModel != null) {
            // With the same source the player is not re-prepared; setOptions only calls start(),
            // which applies the saved seek.
            setOptions(mVideoModel);
        }
    }

    @Override
    public void release() {
        VideoLogger.getInstance().log("releaseMedia", true);
        if (mMediaPlayer != null) {
            // Release also abandons audio focus, empties the task queue, stops polling and forgets
            // both pending seek positions.
            mMediaPlayer.release();
            mSurfaceAttached = false;
            mMediaPlayer = null;
        }
        abandonAudioFocus();
        clearPendingTasks();
        stopProgressUpdates();

        mCompleted = false;
        mAudioLost = false;
        mPendingSeek = -1;
        mPendingSeekPosition = -1;
    }


    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        // True only with a player in states 2 to 5, so preparing (1), idle (0) and error (-1)
        // count as not prepared.
        return isStateActive();
    }

    @Override
    public boolean isFullscreen() {
        // True for an active player that is currently playing; doPlay, the progress poll,
        // adjustSeekTarget and the focus listener use this as their playing test.
        boolean valid = isStateActive();
        return valid && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return !getVideoView().isPlaying();
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public boolean isError() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isMuted() {
        return mMuted;
    }

    @Override
    public boolean isBuffering() {
        return mMediaPlayer == null;
    }

    @Override
    public long getPosition() {
        return mCurrentPosition;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getBufferedPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isLocalFileReady() {
        // The options token is treated as a file path; a missing token or missing options give
        // false.
        String path = (mVideoModel != null && !TextUtils.isEmpty(mVideoModel.getToken()))
                ? mVideoModel.getToken() : null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // True only when the path names a file that exists and is readable.
            if (!file.exists() || !file.canRead()) {
                return false;
            }
            return true;
        }

        return false;
    }

    public void setPlayerListener(VideoPlaybackListener listener) {
        mListener = (VideoPlaybackListener) ZeusTransformUtils.wrapperContextForParams(listener, VideoPlaybackListener.class, "com.byted.rewards");
    }

    public void setForcePlay(boolean autoplay) {
        mForcePlay = autoplay;
    }

    @Override
    public void setLooping(boolean looping) {
        // Stored so isLooping reports it, and passed to the player when one exists.
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        VideoLogger.getInstance().log("setIsMute " + muted, true);

        mMuted = muted;
        if (mMediaPlayer != null) {
            if (mMuted) {
                // Volume is set to 0 or 1 on both channels; mMuted is kept even with no player.
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(1, 1);
            }
        }
    }

    public String getDataSourceKey() {
        return mVideoKey;
    }

    @Override
    public CoreVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Runs at once if a surface exists, otherwise queues until onSurfaceAvailable attaches one. A
     * null runnable is ignored.
     */
    public void runWhenReady(Runnable runnable) {
        Runnable withContext = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "com.byted.rewards");

        // run when surface created, otherwise queue until then
        if (withContext == null) {
            return;
        }

        // With a surface present the task runs synchronously on the caller's thread.
        if (mSurfaceAvailable) {
            withContext.run();
        } else {
            addPendingTask(withContext);
        }
    }

    public void setObjectFit(String objectFit) {
        // mVideoView is used without a null check, so setVideoView must have been called before
        // this.
        mVideoView.setObjectFit(objectFit);
        WebXLog.info(TAG, "setObjectFit objectFit", objectFit);
    }

    public void onVideoViewAttached() {

    }

    public void onVideoViewDetached() {

    }

    /**
     * prepare start
     */
    public void onPrepareStart() {
        // Clearing mRenderStarted makes seekTo defer again until the next first frame.
        mRenderStarted = false;
        VideoLogger.getInstance().log("onPrepare", true);
        mCompleted = false;
    }

    /**
     * Builds an IjkMediaPlayer with fixed player and codec options and wires all six listeners to
     * this controller; it is called only from setOptions.
     */
    private IMediaPlayer createPlayer() {
        IMediaPlayer mediaPlayer;
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        // use sles
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        // 设置是否开启丢帧
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);

        // Preparation does not start playback by itself; onPrepared calls doPlay when mTargetState
        // is 3.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "http-detect-range-support", 1L);

        //解码优化
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "min-frames", 100L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);

        mediaPlayer = ijkMediaPlayer;

        mediaPlayer.setVolume(1, 1);
        // Each listener routes its player callback into this controller's state fields and hook
        // methods.
        mediaPlayer.setOnPreparedListener(mPreparedListener);
        mediaPlayer.setOnBufferingUpdateListener(mBufferingListener);
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnErrorListener(mErrorListener);
        mediaPlayer.setOnInfoListener(mInfoListener);
        mediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);

        return mediaPlayer;
    }

    // 是否支持硬解码
    private void setHardwareDecode(IjkMediaPlayer ijkMediaPlayer, boolean enabled) {
        ijkMediaPlayer = (IjkMediaPlayer) ZeusTransformUtils.wrapperContextForParams(ijkMediaPlayer, IjkMediaPlayer.class, "com.byted.rewards");

        // One flag drives all three mediacodec options together.
        long value = enabled ? 1L : 0L;
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", value);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", value);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", value);
    }

    /**
     * Called from the info listener when the first video frame is rendered.
     */
    public void onRenderStart() {
        VideoLogger.getInstance().log("onRenderStart", true);
        mRenderStarted = true;

        if (mPendingSeekPosition != -1) {
            // seekTo now finds mRenderStarted true and seeks the player directly instead of
            // deferring again.
            seekTo(mPendingSeekPosition);
            mPendingSeekPosition = -1;
        }

        mCompleted = false;
    }

    public void onBufferStart() {
        VideoLogger.getInstance().log("onBufferStart", true);
    }

    public void onBufferEnd() {
        VideoLogger.getInstance().log("onBufferEnd", true);

        // Buffering end reports 100 percent through event 106, the same event the buffering
        // listener sends.
        DefaultVideoEvent event = new DefaultVideoEvent(106);
        Bundle extra = new Bundle();
        extra.putInt("percent", 100);
        event.setExtras(extra);
        dispatchEvent(event);
    }

    public void onCompletion() {
        VideoLogger.getInstance().log("onCompletion", true);
        // Playback end notifies the listener through onRelease.
        mCompleted = true;
        if (mListener != null) {
            mListener.onRelease();
        }
    }

    public void onSeekCompletion(boolean status) {
        VideoLogger.getInstance().log("onSeekCompletion" + status, true);

        // Polling, which seekTo stopped, resumes 250 ms later only when isError() returns true;
        // otherwise it stays off until startProgressUpdates runs again.
        if (isError()) {
            // resume progress updates after seek
            Message msg = mHandler.obtainMessage(MSG_PROGRESS);
            mHandler.sendMessageDelayed(msg, PROGRESS_DELAY_MS);
        }
    }

    /**
     * textureview created
     *
     * @param surface
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        VideoLogger.getInstance().log("textureViewCreated", true);

        // surface attached
        mSurfaceAvailable = true;
        mSurface = surface;

        // If the player already holds a surface the method returns here, before runPendingTasks.
        if (mSurfaceAttached) {
            return;
        }

        // Without a player the surface is only remembered; start() attaches mSurface later and
        // queued tasks keep waiting.
        if (mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.setSurface(surface);
        mSurfaceAttached = true;

        // Queued tasks, such as doPlay from start(), run only after the player has the surface.
        runPendingTasks();
    }

    @Override
    public void onSurfaceSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // reset surface
        if (mMediaPlayer != null) {

            // A new Surface is built over the texture and given to the player before the old one
            // is released, so the player is not left holding a released surface.
            Surface surface = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(surface);
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = surface;
        }
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        VideoLogger.getInstance().log("textureViewDestroyed", true);

        // Clearing both flags makes the next start() queue doPlay and the next onSurfaceAvailable
        // attach the new surface.
        mSurfaceAvailable = false;

        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        setKeepScreenOn(false);
        mSurfaceAttached = false;
    }

    /**
     * 视频尺寸变化进行动态调节
     *
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     */
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        VideoLogger.getInstance().log("onVideoSizeChanged called :" + videoWidth + " " + videoHeight, true);

        // Non-positive sizes are ignored and the last good size is kept.
        if (videoWidth > 0 && videoHeight > 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            mVideoView.setVideoSize(mVideoWidth, mVideoHeight);
        }
    }

    public void onError(VideoError error) {
        VideoLogger.getInstance().log("onError" + (error != null ? error : 0), true);
        // An error turns off keep-screen-on and passes the VideoError to the listener's onEvent.
        setKeepScreenOn(false);

        if (mListener != null) {
            mListener.onEvent(error);
        }
    }

    /**
     * Hook called by the poll only when the duration is positive.
     */
    public void onProgress(long current, long duration) {

    }

    // request audio focus
    public void requestAudioFocus() {
        // mAudioLost is cleared first, even when no context is found and focus is not requested.
        mAudioLost = false;

        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(NativeRenderController.getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        if (context == null) {
            return;
        }

        if (!shouldRequestAudioFocus()) {
            return;
        }

        if (mAudioManager == null) {
            // The AudioManager is fetched lazily and cached until abandonAudioFocus clears it.
            mAudioManager = (AudioManager) ZeusTransformUtils.preCheckCast(
                    context.getSystemService(Context.AUDIO_SERVICE), AudioManager.class, "com.byted.rewards");
        }

        try {
            // Requests transient focus on the music stream; any failure is swallowed, so playback
            // continues without focus.
            mAudioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Throwable e) {
            // ignored
        }
    }

    public boolean shouldRequestAudioFocus() {
        // Always true here, so requests and abandons always get past this check.
        return true;
    }

    public void abandonAudioFocus() {
        if (!shouldRequestAudioFocus()) {
            return;
        }

        if (mAudioManager != null && mAudioFocusListener != null) {
            // The manager is dropped after abandoning, so the next request fetches it again.
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioManager = null;
        }
    }

    private boolean isStateActive() {
        // is player in a regular state
        boolean serviceInvalid = mMediaPlayer == null ||
                mCurrentState == -1 ||
                mCurrentState == 0 ||
                mCurrentState == 1;
        return !serviceInvalid;
    }

    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            VideoLogger.getInstance().log("focus change: " + focusChange, true);
            // Only transient or permanent loss acts; other focus changes are only logged.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // pause video
                boolean isFullScreen = isFullscreen();
                // Playback is paused only if it was playing, and mAudioLost records that the pause
                // came from focus loss.
                if (isFullScreen) {
                    VideoLogger.getInstance().log("onAudioFocusChange", true);
                    mAudioLost = true;
                    if (mMediaPlayer != null) {
                        pause();
                    }
                }
            }
        }
    };

    public IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            iMediaPlayer = (IMediaPlayer) ZeusTransformUtils.wrapperContextForParams(iMediaPlayer, IMediaPlayer.class, "com.byted.rewards");

            // State 2 is set before onPrepared runs, so the isFullscreen check inside doPlay sees
            // an active player.
            mCurrentState = 2;
            Log.e(TAG, "onPrepared, mCurState: " + mCurrentState
                    + ", isPlaying: " + mMediaPlayer.isPlaying() + ", mTargetState:" + mTargetState);

            VideoController.this.onPrepared(iMediaPlayer);
        }
    };

    public void onPrepared(IMediaPlayer mp) {
        mp = (IMediaPlayer) ZeusTransformUtils.wrapperContextForParams(mp, IMediaPlayer.class, "com.byted.rewards");

        VideoLogger.getInstance().log("onPrepared", true);
        mCompleted = false;
        // Plays only when start() already requested it; after pause (4) or completion (5)
        // preparation alone does not start playback.
        if (mTargetState == 3) {
            doPlay();
        }
    }

    public IMediaPlayer.OnBufferingUpdateListener mBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int p) {
            mp = (IMediaPlayer) ZeusTransformUtils.wrapperContextForParams(mp, IMediaPlayer.class, "com.byted.rewards");

            VideoLogger.getInstance().log("on buffer update, p: " + p, true);
            // Percent above 95 is reported as 100; for example 96 becomes 100 while 95 stays 95.
            int percent = p <= 95 ? p : 100;

            DefaultVideoEvent event = new DefaultVideoEvent(106);
            Bundle extra = new Bundle();
            extra.putInt("percent", percent);
            event.setExtras(extra);
            dispatchEvent(event);
        }
    };

    public IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mp = (IMediaPlayer) ZeusTransformUtils.wrapperContextForParams(mp, IMediaPlayer.class, "com.byted.rewards");

            VideoLogger.getInstance().log("TTBaseVideoController on completion", true);
            // Both states become 5, so a later onPrepared does not auto-play until start() sets
            // the target back to 3.
            mCurrentState = 5;
            mTargetState = 5;

            VideoController.this.onCompletion();
        }
    };

    public IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            mp = (IMediaPlayer) ZeusTransformUtils.wrapperContextForParams(mp, IMediaPlayer.class, "com.byted.rewards");
            Log.e(TAG, "Error: " + framework_err + "," + impl_err);
            mCurrentState = -1;
            mTargetState = -1;

            VideoController.this.onError(new VideoError(framework_err, impl_err));
            // Returning true reports the error as handled to the player.
            return true;
        }
    };

    public IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            mp = (IMediaPlayer) ZeusTransformUtils.wrapperContextForParams(mp, IMediaPlayer.class, "com.byted.rewards");

            // Only rendering start and buffering start or end reach controller hooks; the other
            // codes are logged only.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    VideoLogger.getInstance().log("MEDIA_INFO_VIDEO_RENDERING_START", true);
                    onRenderStart();
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    VideoLogger.getInstance().log("MEDIA_INFO_AUDIO_RENDERING_START:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    VideoLogger.getInstance().log("MEDIA_INFO_BUFFERING_START", true);

                    onBufferStart();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    VideoLogger.getInstance().log("MEDIA_INFO_BUFFERING_END", true);
                    onBufferEnd();
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    VideoLogger.getInstance().log("MEDIA_INFO_NETWORK_BANDWIDTH: " + extra, true);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    VideoLogger.getInstance().log("MEDIA_INFO_BAD_INTERLEAVING:", true);
                    // 媒体数据交错
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    VideoLogger.getInstance().log("MEDIA_INFO_NOT_SEEKABLE:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    VideoLogger.getInstance().log("MEDIA_INFO_METADATA_UPDATE:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    VideoLogger.getInstance().log("MEDIA_INFO_UNSUPPORTED_SUBTITLE:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    VideoLogger.getInstance().log("MEDIA_INFO_SUBTITLE_TIMED_OUT:", true);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    VideoLogger.getInstance().log("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra, true);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    VideoLogger.getInstance().log("MEDIA_INFO_VIDEO_TRACK_LAGGING", true);
                    break;
                default:
                    break;
            }
            // Every info code is reported as handled.
            return true;
        }
    };

    public IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            mp = (IMediaPlayer) ZeusTransformUtils.wrapperContextForParams(mp, IMediaPlayer.class, "com.byted.rewards");
            onSeekCompletion(true);
        }
    };

    /**
     * 调整并矫正视频跳转位置
     */
    private long adjustSeekTarget(long pos) {
        // Reads duration and position straight from the player, not the polled fields.
        long duration = mMediaPlayer.getDuration();
        long currPos = mMediaPlayer.getCurrentPosition();
        // Media shorter than 2200 ms skip every adjustment, including the restart below.
        if (duration < SEEK_TAIL_MS + SEEK_BACK_MS) {
            // 偏移太小不处理
            return pos;
        }

        // 尾帧时间阈值，只有大于这个值认为是尾帧
        long omitTime = duration - SEEK_TAIL_MS;
        boolean playing = isFullscreen();
        // A target at or past the end is returned unchanged and also skips the restart.
        if (pos >= duration) {
            // 偏移错误不处理
            return pos;
        }
        // Example: duration 10000 ms gives omitTime 8000; a target of 9000 becomes 7800, while
        // 8000 itself stays because the test is strict.
        if (pos > omitTime) {
            // 尾帧前推
            pos = omitTime - SEEK_BACK_MS;
        }
        // When the current position is already past omitTime, or isError() is false, playback
        // restarts through start(), after stopping the player if isError() is true, and is paused
        // again if it was not playing before; the playing flag is sampled before any restart.
        if (currPos > omitTime || !isError()) {
            if (isError()) {
                mMediaPlayer.stop();
            }
            start();
            if (!playing) {
                pause();
            }
        }
        return pos;
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        VideoLogger.getInstance().log("setKeepScreenOn" + keepScreenOn, true);

        if (getVideoView() != null) {
            // Keep-screen-on is forwarded to the view; with no view nothing happens.
            getVideoView().updateKeepScreenOn(keepScreenOn);
        }
    }

    public void refreshSurface() {
        if (getVideoView() != null) {
            getVideoView().setSurfaceViewVisible(View.GONE);
            getVideoView().setSurfaceViewVisible(View.VISIBLE);
        }
    }

    private void addPendingTask(Runnable runnable) {
        runnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "com.byted.rewards");

        // The queue list is created on first use.
        if (mPendingTasks == null) {
            mPendingTasks = new ArrayList<>();
        }
        mPendingTasks.add(runnable);
    }

    private void runPendingTasks() {
        // Guards against re-entry if a task causes onSurfaceAvailable to run again.
        if (mRunningPending) {
            return;
        }

        if (mPendingTasks != null && !mPendingTasks.isEmpty()) {
            mRunningPending = true;

            // run & reset
            ArrayList<Runnable> pendingTasks = new ArrayList<>(mPendingTasks);

            // Iterating a copy lets tasks add to mPendingTasks without disturbing the loop; the
            // clear afterwards also drops any tasks added during the run.
            for (Object pendingTask : pendingTasks) {
                ((Runnable) ZeusTransformUtils.preCheckCast(pendingTask, Runnable.class, "com.byted.rewards")).run();
            }
            mPendingTasks.clear();
            mRunningPending = false;
        }
    }

    private void clearPendingTasks() {
        // Called by stop, pause and release so queued doPlay calls cannot fire after them.
        if (mPendingTasks != null && !mPendingTasks.isEmpty()) {
            mPendingTasks.clear();
        }
    }

    public void startProgressUpdates() {
        // Posts at once, without delay, and only if no MSG_PROGRESS is queued, so repeated calls
        // from doPlay do not start a second chain.
        if (mHandler != null && !mHandler.hasMessages(MSG_PROGRESS)) {
            mHandler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    public void stopProgressUpdates() {
        if (mHandler != null) {
            // Removes queued polls; a poll already running may still reschedule itself if the
            // player is playing.
            mHandler.removeMessages(MSG_PROGRESS);
        }
    }

    public void doPlay() {
        // mVideoModel is read below without a null check, so setOptions must have run first.
        if (mMediaPlayer == null) {
            return;
        }
        // Already playing: no second start, event or focus request.
        if (isFullscreen()) {
            return;
        }
        // Without auto-play in the options or force play, doPlay does nothing and the state stays
        // as it was.
        if (mVideoModel.isAutoPlay() || mForcePlay) {
            try {
                mMediaPlayer.start();
                requestAudioFocus();
                dispatchEvent(new DefaultVideoEvent(103));
                startProgressUpdates();
                setKeepScreenOn(true);
                mCompleted = false;

                // State 3 is set only after every step succeeds; an exception from any step is
                // logged and leaves the state unchanged.
                mCurrentState = 3;
            } catch (Exception e) {
                WebXLog.logThrowable(TAG, "doPlay", e);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                if (mMediaPlayer != null) {
                    long position = mMediaPlayer.getCurrentPosition();
                    long duration = mMediaPlayer.getDuration();
                    mCurrentPosition = position;
                    mDuration = duration;
                    // ElapsedTimer receives the duration on every poll.
                    ElapsedTimer.getInstance().setValue(mDuration);
                    VideoLogger.getInstance().log("Duration: " + duration + " current: " + position, false);
                    // The hook is skipped while the player still reports a duration of 0.
                    if (duration > 0) {
                        onProgress(position, duration);
                    }
                }
                // The poll reschedules itself every 250 ms only while playing; after a pause,
                // completion or error the chain ends until startProgressUpdates posts again.
                if (isFullscreen()) {
                    Message newMsg = mHandler.obtainMessage(MSG_PROGRESS);
                    mHandler.sendMessageDelayed(newMsg, PROGRESS_DELAY_MS);
                }
                break;
        }
    }
}
