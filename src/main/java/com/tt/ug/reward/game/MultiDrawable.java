/*
 * Draws just one of its layers, chosen by level alone: any layers between the first and the last
 * still receive every state change but are never drawn. The array needs at least one layer, and
 * with exactly one, both cases pick it.
 */
package com.tt.ug.reward.game;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shows one of its layers: the first while its level is 0 (at rest), the last while a ProgressBar animates
 * the level. Bounds, level, alpha and colour filter go to every layer.
 */
public class MultiDrawable extends Drawable {
    private final Drawable[] layers;

    public MultiDrawable(Drawable[] layers) {
        this.layers = layers;
    }

    @Override
    public Drawable getCurrent() {
        // With three layers, level 0 picks index 0 and level 5000 picks index 2; the intrinsic
        // size follows the same choice, so it can change when the level crosses zero.
        return layers[getLevel() == 0 ? 0 : layers.length - 1];
    }

    @Override
    public void draw(Canvas canvas) {
        getCurrent().draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Every layer gets the same bounds, so switching between layers needs no new layout.
        for (Drawable layer : layers) {
            layer.setBounds(bounds);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        for (Drawable layer : layers) {
            layer.setLevel(level);
        }
        // Returning true makes Drawable.setLevel invalidate this drawable, which triggers the
        // redraw that swaps layers when the level moves between zero and non-zero.
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return getCurrent().getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return getCurrent().getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable layer : layers) {
            layer.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable layer : layers) {
            layer.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the layers hold.
        return PixelFormat.TRANSLUCENT;
    }
}
