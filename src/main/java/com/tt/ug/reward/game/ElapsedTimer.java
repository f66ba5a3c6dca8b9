package com.tt.ug.reward.game;

/**
 * The length of the video last played, in ms, as the player's progress reports it.
 */
public class ElapsedTimer {
    public static final ElapsedTimer INSTANCE = new ElapsedTimer();
    public volatile long value;

    public static ElapsedTimer getInstance() {
        return INSTANCE;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
