package com.bytedance.ug.sdk.luckycat.impl.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.byted.rewards.R;
import com.tt.ug.reward.game.AttrResolver;
import com.tt.ug.reward.game.Toggleable;

/**
 * A three-quarter ring that turns with the drawable's level (a ProgressBar animates it from 0 to 10000 for one
 * turn), in the theme's activated colour; while inactive it is not drawn.
 */
public class IndeterminateCircularProgressDrawable extends Drawable implements Toggleable {
    private static final int SIZE_DP = 48;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final int size;
    private boolean active = true;

    public IndeterminateCircularProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(SIZE_DP * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setColor(AttrResolver.resolveColor(R.attr.colorControlActivated, 0xFF000000, context));
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!active) {
            return;
        }
        float inset = paint.getStrokeWidth() / 2;
        arc.set(getBounds());
        arc.inset(inset, inset);
        canvas.drawArc(arc, getLevel() * 360f / 10000f - 90f, 270f, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
