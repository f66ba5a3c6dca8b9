package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/** The timer pendant is itself a View; the host starts, pauses and resumes its count. */
public interface ITimerPendantView extends IPendantView {
    boolean start();

    void pause();

    void resume();
}
