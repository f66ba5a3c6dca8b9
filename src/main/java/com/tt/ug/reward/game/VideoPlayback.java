/*
 * Control surface for one video playback: start, pause, stop, reset, release and seek. It also
 * answers queries for playing, prepared, paused, buffering, error, fullscreen and muted state, and
 * for duration, position and buffered position. The video view and loop and mute flags can be set
 * and read back. VideoOptions holds the per-video source settings passed through setOptions.
 */
package com.tt.ug.reward.game;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

public interface VideoPlayback {
    void start();

    void pause();

    void reset();

    void release();

    /**
     * The position is a long, the same type returned by getPosition and getDuration.
     */
    void seekTo(long position);

    CoreVideoView getVideoView();

    boolean isPlaying();

    boolean isPrepared();

    long getDuration();

    long getPosition();

    long getBufferedPosition();

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isPaused();

    boolean isError();

    boolean isBuffering();

    void stop();

    boolean isFullscreen();

    boolean isMuted();

    void setMuted(boolean isMuted);

    /**
     * Pairs with getVideoView, which returns the CoreVideoView set here.
     */
    void setVideoView(CoreVideoView videoView);

    /**
     * Passes the source, cover, size and priority settings for the next playback.
     */
    void setOptions(VideoPlayback.VideoOptions options);

    /**
     * Mutable bag of playback settings. Each setter returns this, so calls can be chained, for
     * example new VideoOptions().setSourceUrl(url).setStartTime(0L).setAutoPlay(true). Unset
     * fields keep their defaults: 0 for bitrate, startTime and duration, -1 for priority, and null
     * or false for the others.
     */
    public static class VideoOptions {
        public int bitrate = 0;
        public long startTime = 0L;
        public String title;
        public String sourceUrl;
        public String cacheKey;
        /**
         * The explicit null matches the Java default, so getCoverUrl returns null until
         * setCoverUrl is called.
         */
        public String coverUrl = null;
        public String referer;
        public long duration = 0L;
        public String token;
        public String extra;
        public boolean autoPlay;
        /**
         * -1 is the value before setPriority is called; any caller-chosen priority replaces it.
         */
        public int priority = -1;
        public int width;
        public int height;
        public String codec;

        /**
         * Each setter overwrites the field with no checks, so a later call in a chain wins over an
         * earlier one.
         */
        public VideoPlayback.VideoOptions setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public VideoPlayback.VideoOptions setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public VideoPlayback.VideoOptions setTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoPlayback.VideoOptions setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public VideoPlayback.VideoOptions setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public VideoPlayback.VideoOptions setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public VideoPlayback.VideoOptions setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public VideoPlayback.VideoOptions setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public VideoPlayback.VideoOptions setWidth(int width) {
            this.width = width;
            return this;
        }

        public String getSourceUrl() {
            return this.sourceUrl;
        }

        public VideoPlayback.VideoOptions setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public VideoPlayback.VideoOptions setHeight(int height) {
            this.height = height;
            return this;
        }

        public String getCacheKey() {
            return this.cacheKey;
        }

        public VideoPlayback.VideoOptions setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public long getDuration() {
            return this.duration;
        }

        public VideoPlayback.VideoOptions setToken(String token) {
            this.token = token;
            return this;
        }

        public VideoPlayback.VideoOptions setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public VideoPlayback.VideoOptions setCodec(String codec) {
            this.codec = codec;
            return this;
        }

        public int getBitrate() {
            return this.bitrate;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public int getPriority() {
            return this.priority;
        }

        public boolean isAutoPlay() {
            return this.autoPlay;
        }

        public String getReferer() {
            return this.referer;
        }

        public String getToken() {
            return this.token;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public String getExtra() {
            return this.extra;
        }

        public String getCodec() {
            return this.codec;
        }

        /**
         * Starts with all defaults; fields are then filled in through the chained setters.
         */
        public VideoOptions() {
        }
    }
}
