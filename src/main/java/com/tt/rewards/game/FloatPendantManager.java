/*
 * Declares the float pendant manager's operations: per-page lifecycle (start, stop, pause, resume,
 * hide, remove), view creation and click handling, and timing and state queries.
 * FloatPendantProvider hands out the single implementation, and FloatPendantFacade forwards to a
 * subset of these methods.
 */
package com.tt.rewards.game;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

/**
 * Float pendant operations.
 *
 */
public interface FloatPendantManager {

    /**
     * The page comes through a PageProvider callback rather than a string;
     * FloatPendantProvider.create wraps a fixed page name in one.
     */
    IFloatPendantView createFloatView(Context context, PageProvider pageProvider);

    void start(String page);

    void startWithDuration(String page, long duration);

    void startWithDurationAndCount(String page, long interval, int times);

    void stop(String page);

    void remove(String page);

    float getProgress();

    void show();

    void setFloatViewClickListener(FloatViewClickListener floatViewClick);

    void showFloatView(Context context, String schema);

    String getCurrentPage();

    void hide(String page);

    void pause(String page);

    void updatePage(String fragmentTag);

    void setEnabled(boolean enable);

    void clear(String fragmentTag);

    void resume(String page);

    /**
     * FloatPendantFacade.refresh forwards here.
     */
    void release();

    /**
     * FloatPendantFacade.getPendantCount returns this value.
     */
    int getRemainingTime();

    void reset();

    int getCount();

    boolean isShowing();

    boolean isEnabled();

    boolean isSupported();

    boolean isReady();

    boolean isPaused();

    boolean isVisible();

    boolean isRunning();

    int getTotalTime();

    boolean isActive(String page);

    /** The seconds a page's task needs: the server's video duration for the video page, else the article one. */
    int getNotifyDuration(String page);

    /** True once the task's duration has passed. */
    boolean isTaskDone();
}
