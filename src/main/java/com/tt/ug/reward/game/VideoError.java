package com.tt.ug.reward.game;

/**
 * A player error: what and extra as the media player reports them.
 */
public class VideoError {
    public final int what;
    public final int extra;

    public VideoError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "VideoError(" + what + "," + extra + ")";
    }
}
