/*
 * Shows a circular countdown pendant that counts viewing seconds on the main thread and, when the
 * count reaches the required duration, fires a done-once callback and then a completion callback.
 * setModel supplies the required seconds and remaining task count; while the view is attached,
 * ShortPlayModelUpdate messages from the shared dispatcher overwrite both and reset the display.
 * start begins a new count from zero, resume continues the current count, and pause and detach
 * cancel the pending tick. The child views are inflated on attach, so ticks and model updates need
 * the view to have been attached first.
 */
package com.tt.rewards.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CircleProgress;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class ShortPlayTimerPendantView extends RelativeLayout implements ITimerPendantView {

    /**
     * The child views stay null until the first attach inflates the layout.
     */
    private CircleProgress circleProgress;
    private TextView durationText;
    private TextView amountText;
    private TextView bubbleText;

    private static final String TAG = "ShortPlayTimerPendantView";
    private static final long ONE_SECOND_MILLIS = 1000L;

    /**
     * Shared by all instances; removeCallbacks(timerRunnable) affects only this instance's
     * runnable, since each view owns its own.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static dispatcher; this view's listener is added on attach and removed on detach.
     */
    private static final ModelUpdateDispatcher pendantManager = ModelUpdateDispatcher.getInstance();
    private ResultCallback<?> completionCallback = null;
    private IDoneOnceCallback doneOnceCallback = null;

    /** Whether the countdown is running */
    private volatile boolean timerRunning = false;

    /** model instance */
    private ShortPlayPendantModel model;
    /** Seconds counted in the current countdown */
    private int viewingDuration = 0;
    /** Remaining task count */
    private int residualTaskCount = 0;
    /** Required viewing duration in seconds */
    private int videoViewingDuration = 0;

    public void setDoneOnceCallback(IDoneOnceCallback doneOnceCallback) {
        this.doneOnceCallback = (IDoneOnceCallback) ZeusTransformUtils.wrapperContextForParams(doneOnceCallback,
                IDoneOnceCallback.class, "com.byted.rewards");
    }

    /**
     * ShortPlay Timer runnable.
     */
    private final Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            // One tick per second. Example: with 30 required seconds, the tenth tick sets progress
            // to 10 and the text to 20; Math.max keeps the text at 0 if an update lowers the
            // required seconds below the count.
            viewingDuration += 1;

            // refresh progress bar
            circleProgress.setProgress(viewingDuration);
            // refresh view duration text
            durationText.setText(
                    ZeusTransformUtils.getResources(ShortPlayTimerPendantView.this, "com.byted.rewards")
                            .getString(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint, "string",
                                    "red_packet_view_duration_hint"),
                            String.valueOf(Math.max(videoViewingDuration - viewingDuration, 0))));

            Logger.d(TAG, "timer runnable running, mContinuousViewingDuration " + viewingDuration);

            //if progress complete, stop timer
            if (viewingDuration >= videoViewingDuration) {
                // The stop check also holds once the count has reached or passed
                // videoViewingDuration.
                timerRunning = false;

                // The flag is cleared before the callbacks run, so a callback may call start for a
                // new round; this call also drops any still-queued post of the runnable, so no
                // tick follows completion.
                mainHandler.removeCallbacks(this);

                if (doneOnceCallback != null) {
                    doneOnceCallback.doneOnce();
                    Logger.d(TAG, "timer done, done once callback.");
                }

                if (completionCallback != null) {
                    completionCallback.onResult(null, 0, null);
                    Logger.d(TAG, "timer done, callback.");
                }

                return;
            }

            // Re-posts itself, so the chain runs until completion, pause or detach removes it.
            mainHandler.postDelayed(this, ONE_SECOND_MILLIS);
        }
    };

    /**
     * Passes null attributes; the two-argument constructor then passes defStyleAttr 0 to the
     * three-argument one, which reaches RelativeLayout.
     */
    public ShortPlayTimerPendantView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"),
                (AttributeSet) ZeusTransformUtils.preCheckCast(null, AttributeSet.class, "com.byted.rewards"));
    }

    public ShortPlayTimerPendantView(Context context,
            AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class,
                        "com.byted.rewards"),
                0);
    }

    public ShortPlayTimerPendantView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class,
                        "com.byted.rewards"),
                defStyleAttr);
    }

    private final ModelUpdateListener modelListener = new ModelUpdateListener() {
        @Override
        public void onModelUpdate(ModelUpdate params) {
            // Other update types are ignored.
            if (ZeusTransformUtils.instanceOf(params, ShortPlayModelUpdate.class)) {
                videoViewingDuration = ((ShortPlayModelUpdate) ZeusTransformUtils.preCheckCast(params,
                        ShortPlayModelUpdate.class, "com.byted.rewards")).getVideoViewingDuration();
                residualTaskCount = ((ShortPlayModelUpdate) ZeusTransformUtils.preCheckCast(params,
                        ShortPlayModelUpdate.class, "com.byted.rewards")).getResidualTaskCount();

                // When tasks remain this resets the count to zero without stopping the timer, so a
                // running timer counts again from zero on its next tick.
                refreshProgressState();

                Logger.d(TAG, "update model data, mVideoViewingDuration = "
                        + videoViewingDuration + ", mResidualTaskCount = " + residualTaskCount);
            }
        }
    };

    /**
     * Returns false, with nothing scheduled, when there is no model, no task remains or a timer
     * already runs; otherwise it resets the count and schedules the first tick one second later.
     */
    public boolean start() {
        Logger.d(TAG, "start invoked. mModel = " + model + ", mResidualTaskCount = "
                + residualTaskCount + ", mTimerRunning = " + timerRunning);
        if (model == null) {
            Logger.d(TAG, "model is null, just return false.");
            return false;
        }

        Logger.d(TAG, "start invoked, mResidualTaskCount = " + residualTaskCount);
        if (residualTaskCount <= 0) {
            Logger.d(TAG, "residualTaskCount <= 0, just return false");
            return false;
        }

        if (timerRunning) {
            Logger.d(TAG, "had started timer, just return false");
            return false;
        }

        timerRunning = true;
        viewingDuration = 0;
        mainHandler.postDelayed(timerRunnable, ONE_SECOND_MILLIS);
        return true;
    }

    /**
     * Unlike start, keeps the count and skips the model check. Example: paused at 12 of 30
     * seconds, the first tick after resume shows 13.
     */
    public void resume() {
        Logger.d(TAG, "resume invoked. mTimerRunning = " + timerRunning + ", mResidualTaskCount = "
                + residualTaskCount);
        if (timerRunning) {
            Logger.d(TAG, "already started, just return.");
            return;
        }

        if (residualTaskCount <= 0) {
            Logger.d(TAG, "resume, residualTaskCount <= 0, just return false");
            return;
        }

        timerRunning = true;
        mainHandler.postDelayed(timerRunnable, ONE_SECOND_MILLIS);
    }

    public void pause() {
        Logger.d(TAG, "pause invoked. mTimerRunning = " + timerRunning);
        if (!timerRunning) {
            Logger.d(TAG, "Not started yet, just return.");
            return;
        }

        // Removing the queued tick keeps the count, so resume continues from it.
        mainHandler.removeCallbacks(timerRunnable);

        timerRunning = false;
    }

    /**
     * The raw cast fits the wildcard-typed field, so T is not checked here.
     */
    public <T> void setTimerCompletionCallback(ResultCallback<T> completionCallback) {
        this.completionCallback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(completionCallback,
                ResultCallback.class, "com.byted.rewards");
    }

    public void setModel(ShortPlayPendantModel shortPlayModel) {
        // The model must not be null. The views are not redrawn here; its values show on the next
        // attach, through initViews.
        model = shortPlayModel;
        residualTaskCount = shortPlayModel.getResidualTaskCount();
        videoViewingDuration = model.getVideoViewingDuration();
        Logger.d(TAG, "init, model = " + shortPlayModel + ", mResidualTaskCount = " + residualTaskCount);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Inflates before registering, since a model update touches the child views.
        initViews();

        pendantManager.addListener(modelListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.d(TAG, "ShortPlayTimerPendantView onDetachedFromWindow");

        // Clears the flag and the queued tick but keeps the count; after reattach, start begins at
        // zero while resume would continue.
        timerRunning = false;
        mainHandler.removeCallbacks(timerRunnable);
        pendantManager.removeListener(modelListener);
    }

    public View getView() {
        return this;
    }

    private void initViews() {
        // Attached again after a detach, the view keeps the layout it inflated the first time.
        if (circleProgress == null) {
        ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewards"), Context.class,
                        "com.byted.rewards")),
                ZeusTransformUtils.mapRes(R.layout.view_short_play_pendant, "layout", "view_short_play_pendant"),
                this, true, "com.byted.rewards");
        bubbleText = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(
                R.id.textview_bubble, "id", "textview_bubble")), TextView.class, "com.byted.rewards");
        circleProgress = (CircleProgress) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(
                R.id.circle_progress, "id", "circle_progress")), CircleProgress.class, "com.byted.rewards");
        amountText = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(
                R.id.red_packet_amount, "id", "red_packet_amount")), TextView.class, "com.byted.rewards");
        durationText = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(
                R.id.textview_view_duration, "id", "textview_view_duration")), TextView.class, "com.byted.rewards");
        }

        // Fills the views from the model itself, not from the fields that a dispatcher update may
        // have changed since.
        if (model != null) {
            bubbleText.setText(model.getBubbleText());
            circleProgress.setMaxProgress(model.getVideoViewingDuration());
            // The amount is shown divided by 100; for example 150 displays as 1.5.
            amountText.setText(String.valueOf(model.getAmount() / 100.0f));
            durationText.setText(ZeusTransformUtils.getResources(this, "com.byted.rewards").getString(
                    ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint, "string",
                            "red_packet_view_duration_hint"),
                    String.valueOf(model.getVideoViewingDuration())));
            // With no task left the pendant shows the finished text, a full circle and no bubble.
            if (model.getResidualTaskCount() <= 0) {
                durationText.setText(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint_1, "string",
                        "red_packet_view_duration_hint_1"));
                circleProgress.setProgress(model.getVideoViewingDuration());
                bubbleText.setVisibility(GONE);
            }
        }
    }

    /**
     * Two states: with no task left it shows a full circle and the finished text; otherwise it
     * resets the count and shows the full required seconds. Example: an update with 45 seconds and
     * 2 tasks sets the maximum to 45, the progress to 0 and the text to 45.
     */
    private void refreshProgressState() {
        if (residualTaskCount <= 0) {
            durationText.setText(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint_1, "string",
                    "red_packet_view_duration_hint_1"));
            circleProgress.setMaxProgress(videoViewingDuration);
            circleProgress.setProgress(videoViewingDuration);
            bubbleText.setVisibility(GONE);
        } else {
            durationText.setText(ZeusTransformUtils.getResources(this, "com.byted.rewards").getString(
                    ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint, "string",
                            "red_packet_view_duration_hint"),
                    String.valueOf(videoViewingDuration)));
            circleProgress.setMaxProgress(videoViewingDuration);
            viewingDuration = 0;
            circleProgress.setProgress(viewingDuration);
        }
    }
}
