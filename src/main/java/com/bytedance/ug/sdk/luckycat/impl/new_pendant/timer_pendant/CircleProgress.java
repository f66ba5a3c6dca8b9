/*
 * Draws a square circular progress ring: a translucent dark disc under a yellow, round-capped arc
 * that starts at the top and sweeps clockwise in proportion to progress divided by maxProgress.
 * onMeasure forces a square, onSizeChanged derives the radius that onDraw uses, and setProgress
 * stores the value and requests a redraw.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class CircleProgress extends View {
    private Paint progressPaint;
    private final RectF bounds = new RectF();
    /**
     * Defaults to 1 so progress can be given as a fraction; it is the divisor of the sweep in
     * onDraw.
     */
    private float maxProgress = 1F;
    float progress = 0F;
    private Paint backgroundPaint;
    private float radius;

    public CircleProgress(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewards"), 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewards"), defStyleAttr);
        initPaints();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side, e.g. 200 by 120 gives 60, so both circles fit inside the view.
        radius = Math.min(w, h) / 2F;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller spec size, e.g. 300 and 200 become 200 by 200; the spec mode
        // is not consulted.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    public void setMaxProgress(float v) {
        maxProgress = v;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, radius * 2, radius * 2);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        // Insets 8 pixels on each side so the progress stroke sits inside the background disc.
        bounds.set(8, 8, radius * 2 - 8, radius * 2 - 8);
        // Android measures angles clockwise from three o'clock, so 270 is twelve o'clock; progress
        // 0.25 with max 1 sweeps 90 degrees.
        canvas.drawArc(bounds, 270, progress / maxProgress * 360, false, progressPaint);
    }

    public void setProgress(float v) {
        progress = v;
        invalidate();
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#FFDD76"));
        progressPaint.setStyle(Paint.Style.STROKE);
        // Five density-independent pixels converted to pixels, e.g. 15 on a density of 3.
        progressPaint.setStrokeWidth(5 * ZeusTransformUtils.getResources(CircleProgress.this, "com.byted.rewards").getDisplayMetrics().density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Fill style makes the full 360-degree arc paint as a solid disc rather than an outline.
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#4D000000"));
        backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);

    }
}
