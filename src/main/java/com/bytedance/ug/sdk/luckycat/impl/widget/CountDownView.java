package com.bytedance.ug.sdk.luckycat.impl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog's close button that can only be used once a countdown has run out. While it counts, the button is
 * disabled and shows the seconds left (showSeconds) or stays hidden; at zero it is shown and enabled.
 * The dialogs start it as startCountDown, initCountDownTime or a(seconds, showSeconds), and stop it as
 * stopCountDown or a().
 */
public class CountDownView extends TextView {
    private int secondsLeft;
    private boolean showSeconds;
    private CharSequence label;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                stopCountDown();
            } else {
                showLeft();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(int seconds, boolean showSeconds) {
        handler.removeCallbacks(tick);
        if (seconds <= 0) {
            if (secondsLeft > 0) {
                stopCountDown();
            }
            return;
        }
        if (label == null) {
            label = getText();
        }
        this.secondsLeft = seconds;
        this.showSeconds = showSeconds;
        setEnabled(false);
        showLeft();
        handler.postDelayed(tick, 1000);
    }

    public void initCountDownTime(int seconds, boolean showSeconds) {
        startCountDown(seconds, showSeconds);
    }

    public void a(int seconds, boolean showSeconds) {
        startCountDown(seconds, showSeconds);
    }

    /** Ends the countdown at once: the button shows its own text and can be used. */
    public void stopCountDown() {
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        if (label != null) {
            setText(label);
        }
        setVisibility(View.VISIBLE);
        setEnabled(true);
    }

    public void a() {
        stopCountDown();
    }

    private void showLeft() {
        if (showSeconds) {
            setVisibility(View.VISIBLE);
            setText(String.valueOf(secondsLeft));
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
