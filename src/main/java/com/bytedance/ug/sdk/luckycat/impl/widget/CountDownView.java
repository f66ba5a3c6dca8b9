package com.bytedance.ug.sdk.luckycat.impl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog's close button that can wait: during a countdown it can't be clicked and either shows the
 * seconds left or stays hidden; then it shows the close mark. Without a countdown it is ready at once.
 */
public class CountDownView extends TextView {
    private static final String CLOSE_MARK = "×";

    private int secondsLeft;
    private boolean showSeconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            update();
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    /** Starts a countdown of seconds; showSeconds shows them, else the button is hidden until the end. */
    public void a(int seconds, boolean showSeconds) {
        removeCallbacks(tick);
        this.secondsLeft = Math.max(seconds, 0);
        this.showSeconds = showSeconds;
        update();
    }

    public void startCountDown(int seconds, boolean showSeconds) {
        a(seconds, showSeconds);
    }

    public void initCountDownTime(int seconds, boolean showSeconds) {
        a(seconds, showSeconds);
    }

    /** Stops a running countdown; the button stays as it is. */
    public void a() {
        removeCallbacks(tick);
    }

    public void stopCountDown() {
        a();
    }

    private void update() {
        boolean counting = secondsLeft > 0;
        setEnabled(!counting);
        setVisibility(counting && !showSeconds ? View.INVISIBLE : View.VISIBLE);
        setText(counting ? String.valueOf(secondsLeft) : CLOSE_MARK);
        if (counting) {
            postDelayed(tick, 1000);
        }
    }
}
