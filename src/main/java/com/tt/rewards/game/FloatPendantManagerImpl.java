/*
 * Counting is based on elapsed real time. startCounting stamps startedAt, stopCounting adds the
 * running span to countedMillis, and elapsedSeconds sums the two. A one-second tick on the main
 * handler checks whether the round is finished and redraws every FloatView. When a round's seconds
 * pass, onRoundDone counts it, sends the done report on a TaskExecutor thread (only the first time
 * until reset), and starts another round while rounds remain. The config is fetched on a
 * background thread and applied back through the main handler.
 */
package com.tt.rewards.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.le.game.TaskExecutor;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The float pendant: counts the seconds while a page has it started, and once the task's duration has passed
 * marks the task done and reports it to the server. The durations for article and video pages come from the
 * server's pendant config; a page named "video" counts toward the video duration, any other page toward the
 * article one. Runs on the main thread.
 */
public class FloatPendantManagerImpl implements FloatPendantManager {
    private static final String TAG = "FloatPendantManager";
    static final String CONFIG_PATH = "pendant/float";
    static final String DONE_PATH = "task/done/float_pendant";
    static final String VIDEO_PAGE = "video";
    private static final long TICK_MILLIS = 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A CopyOnWriteArrayList, so remove can delete entries while iterating its snapshot without a
     * ConcurrentModificationException.
     */
    private final List<FloatView> views = new CopyOnWriteArrayList<>();
    private FloatViewClickListener clickListener;

    private boolean enabled = true;
    private boolean hidden = false;
    /**
     * Pages hidden by hide. refreshViews keeps their views GONE, and only show clears the set.
     */
    private final Set<String> hiddenPages = new HashSet<>();
    /**
     * Set when the config answer is applied; a failed fetch leaves it false.
     */
    private boolean ready = false;
    private int articleDuration = 0;
    private int videoDuration = 0;

    /** The page the pendant counts for, null when stopped; paused keeps the page but not the count. */
    private String currentPage;
    /** The page whose seconds countedMillis holds: a stopped page started again counts on, a finished one anew. */
    private String countedPage;
    private boolean paused = false;
    /**
     * -1 while not counting; otherwise the elapsedRealtime at which the current span began.
     * isRunning tests only this.
     */
    private long startedAt = -1;
    /**
     * Milliseconds from spans already finished; the running span is not yet included.
     */
    private long countedMillis = 0;
    /**
     * Round length in seconds; while it is 0 the tick never finishes a round.
     */
    private long duration = 0;
    private int roundsLeft = 0;
    /**
     * Grows with every finished round and is cleared only by reset.
     */
    private int doneCount = 0;
    /**
     * Keeps reportDone to one call until reset clears it.
     */
    private boolean taskDone = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: with duration 30, the first tick at which 30 whole seconds have been
            // counted ends the round.
            if (isRunning() && duration > 0 && elapsedSeconds() >= duration) {
                onRoundDone();
            }
            refreshViews();
            // onRoundDone stops counting on the last round, so the tick is not posted again.
            if (isRunning()) {
                mainHandler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public FloatPendantManagerImpl() {
        loadConfig();
    }

    @Override
    public IFloatPendantView createFloatView(Context context, PageProvider pageProvider) {
        // The page is read from the provider once, here; the view keeps it for matching.
        FloatView view = new FloatView(context, pageProvider.getPage());
        view.setOnClickListener(v -> Logger.d(TAG, "float pendant clicked, listener " + clickListener));
        views.add(view);
        // Gives the new view its visibility and text at once, without waiting for a tick.
        refreshViews();
        return view;
    }

    @Override
    public void start(String page) {
        startWithDuration(page, durationFor(page));
    }

    /** duration is in seconds; 0 means the server's duration is not known yet and is taken once it is. */
    @Override
    public void startWithDuration(String page, long duration) {
        startWithDurationAndCount(page, duration, 1);
    }

    @Override
    public void startWithDurationAndCount(String page, long interval, int times) {
        // Parsed as !enabled || (isActive && isRunning): nothing happens when disabled or when
        // this page is already counting. A paused page, or another page, goes on.
        if (!enabled || isActive(page) && isRunning()) {
            return;
        }
        stopCounting();
        // The old duration still holds here. Example: page A is stopped at 20 of 30 s and started
        // again, so it counts on from 20. A different page, or A after reaching 30, starts from 0.
        if (!TextUtils.equals(page, countedPage) || duration > 0 && elapsedSeconds() >= duration) {
            countedMillis = 0;
            countedPage = page;
        }
        currentPage = page;
        // May be 0 when called through start before the config arrives; loadConfig then fills it.
        duration = interval;
        roundsLeft = times;
        paused = false;
        startCounting();
    }

    @Override
    public void stop(String page) {
        if (!isActive(page)) {
            return;
        }
        // countedMillis and countedPage are kept, so starting the same page again counts on.
        stopCounting();
        currentPage = null;
        paused = false;
        refreshViews();
    }

    @Override
    public void remove(String page) {
        stop(page);
        for (FloatView view : views) {
            if (TextUtils.equals(view.page, page)) {
                views.remove(view);
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public float getProgress() {
        // Example: 15 of 30 seconds gives 0.5, capped at 1. An unknown duration gives 0.
        return duration <= 0 ? 0F : Math.min(1F, elapsedSeconds() / (float) duration);
    }

    @Override
    public void show() {
        hidden = false;
        // Undoes every hide call as well as the global flag.
        hiddenPages.clear();
        refreshViews();
    }

    @Override
    public void setFloatViewClickListener(FloatViewClickListener floatViewClick) {
        clickListener = floatViewClick;
    }

    @Override
    public void showFloatView(Context context, String schema) {
        show();
    }

    @Override
    public String getCurrentPage() {
        return currentPage;
    }

    @Override
    public void hide(String page) {
        hiddenPages.add(page);
        for (FloatView view : views) {
            if (TextUtils.equals(view.page, page)) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void pause(String page) {
        if (isActive(page) && isRunning()) {
            // Folds the running span into countedMillis; currentPage stays set so resume can find
            // it.
            stopCounting();
            paused = true;
        }
    }

    @Override
    public void updatePage(String fragmentTag) {
        if (currentPage != null) {
            // Only a started or paused pendant is renamed. From then on, isActive, stop, pause and
            // resume answer only to the new tag.
            currentPage = fragmentTag;
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        // Disabling stops the count but keeps the page and the paused flag; resume and start do
        // nothing until the pendant is enabled again.
        if (!enable) {
            stopCounting();
        }
    }

    @Override
    public void clear(String fragmentTag) {
        remove(fragmentTag);
    }

    @Override
    public void resume(String page) {
        // Counting goes on from countedMillis, so time paused is not counted.
        if (isActive(page) && paused && enabled) {
            paused = false;
            startCounting();
        }
    }

    /** Starts over: no count, no page, the task not done, and the durations asked of the server again. */
    @Override
    public void release() {
        stopCounting();
        currentPage = null;
        reset();
        loadConfig();
    }

    @Override
    public int getRemainingTime() {
        // Example: duration 30 with 12 seconds elapsed gives 18. It never goes below 0.
        return (int) Math.max(duration - elapsedSeconds(), 0);
    }

    @Override
    public void reset() {
        countedMillis = 0;
        // A running count restarts from now rather than stopping.
        if (startedAt >= 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
        doneCount = 0;
        taskDone = false;
        refreshViews();
    }

    @Override
    public int getCount() {
        return doneCount;
    }

    @Override
    public boolean isShowing() {
        for (FloatView view : views) {
            // isShown is true only when the view and all of its ancestors are visible.
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    @Override
    public boolean isRunning() {
        return startedAt >= 0;
    }

    @Override
    public int getTotalTime() {
        return (int) duration;
    }

    @Override
    public boolean isActive(String page) {
        // The null check matters because TextUtils.equals(null, null) is true, so a null page
        // would otherwise match a stopped pendant.
        return currentPage != null && TextUtils.equals(page, currentPage);
    }

    @Override
    public int getNotifyDuration(String page) {
        return durationFor(page);
    }

    @Override
    public boolean isTaskDone() {
        return taskDone;
    }

    private int durationFor(String page) {
        // Any page other than "video", null included, uses the article duration.
        return VIDEO_PAGE.equals(page) ? videoDuration : articleDuration;
    }

    private long elapsedSeconds() {
        long millis = countedMillis + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
        // Integer division truncates: 12000 counted ms plus 3999 running ms gives 15 seconds.
        return millis / 1000;
    }

    private void startCounting() {
        startedAt = SystemClock.elapsedRealtime();
        // Removes any pending tick before posting, so the first check comes a full second after
        // the start.
        mainHandler.removeCallbacks(tick);
        mainHandler.postDelayed(tick, TICK_MILLIS);
        refreshViews();
    }

    private void stopCounting() {
        if (startedAt >= 0) {
            // Calling this when not counting changes no count; it only removes pending ticks.
            countedMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
        mainHandler.removeCallbacks(tick);
    }

    /** A round's time has passed: count it, report the task done, and go on while rounds are left. */
    private void onRoundDone() {
        doneCount++;
        stopCounting();
        if (!taskDone) {
            taskDone = true;
            reportDone(currentPage, duration);
        }
        // With times 1, roundsLeft drops to 0 and counting stops with the full duration counted.
        // With times 3, two more rounds follow, each from 0.
        if (--roundsLeft > 0) {
            countedMillis = 0;
            startCounting();
        }
    }

    private void reportDone(final String page, final long seconds) {
        TaskExecutor.execute(() -> {
            try {
                // page and seconds are taken when the round ends, so later page changes do not
                // alter the report.
                JSONObject body = new JSONObject().put("page", page).put("duration", seconds);
                String answer = PendantSdkHelper.getInstance().requestWithBody(LuckyCatConfigManager.REQUEST_TYPE_API,
                        LuckyCatConfigManager.getInstance().getBaseUrl() + DONE_PATH, body);
                PendantSdkHelper.getInstance().sendEvent("float_pendant_done", body.put("answer", answer));
            } catch (Exception e) {
                PendantSdkHelper.getInstance().reportError(-1, DONE_PATH, page, e);
            }
        });
    }

    /** Asks the server for the article and video durations; a pendant started before they arrive takes its own. */
    private void loadConfig() {
        TaskExecutor.execute(() -> {
            try {
                String answer = PendantSdkHelper.getInstance().request(LuckyCatConfigManager.REQUEST_TYPE_API,
                        LuckyCatConfigManager.getInstance().getBaseUrl() + CONFIG_PATH);
                final JSONObject data = new JSONObject(answer).getJSONObject("data");
                mainHandler.post(() -> {
                    // optInt gives 0 for a missing key, which leaves that page's rounds unending.
                    articleDuration = data.optInt("article_notify_duration");
                    videoDuration = data.optInt("video_notify_duration");
                    ready = true;
                    // Only a pendant started with 0 takes the server duration; a duration passed
                    // in explicitly is kept.
                    if (currentPage != null && duration <= 0) {
                        duration = durationFor(currentPage);
                    }
                    refreshViews();
                });
            } catch (Exception e) {
                // On failure, ready stays false and both durations keep their earlier values.
                Logger.d(TAG, "pendant config failed: " + e);
            }
        });
    }

    private void refreshViews() {
        for (FloatView view : views) {
            view.setVisibility(hidden || hiddenPages.contains(view.page) ? View.GONE : View.VISIBLE);
            if (taskDone) {
                view.setText(R.string.pangrowth_float_pendant_done);
            } else {
                // Only the counted page shows its live remaining time. Other views show their full
                // duration; for example, an article view shows 30 while video counts down.
                view.setText(view.getResources().getString(R.string.pangrowth_float_pendant_remaining,
                        TextUtils.equals(view.page, countedPage) ? getRemainingTime() : durationFor(view.page)));
            }
        }
    }

    /** The pendant on the page: a gold patch with the seconds left, or the done mark. */
    static class FloatView extends TextView implements IFloatPendantView {
        /**
         * The page tag the view was created for; hide, remove and refreshViews match views by it.
         */
        final String page;

        FloatView(Context context, String page) {
            super(context);
            this.page = page;
            setGravity(Gravity.CENTER);
            setBackgroundColor(getResources().getColor(R.color.pangrowth_float_pendant, null));
            setTextColor(getResources().getColor(R.color.pangrowth_pendant_text, null));
        }
    }
}
