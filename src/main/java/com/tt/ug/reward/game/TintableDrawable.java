/*
 * A base drawable that handles alpha, color filter and tint, so subclasses only implement
 * drawShape in local coordinates. draw skips empty bounds, shifts the canvas to the bounds'
 * top-left and restores the canvas afterwards. Tint is kept as a ColorStateList plus a PorterDuff
 * mode, SRC_IN by default. It is turned into tintColorFilter whenever the list, the mode or the
 * drawable state changes. getResolvedColorFilter gives an explicit color filter priority over that
 * tint filter. Alpha is only stored, for subclasses to apply while drawing. getConstantState
 * returns a state whose newDrawable hands back this same instance.
 */
package com.tt.ug.reward.game;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class TintableDrawable extends Drawable implements Tintable {
    protected int alpha = 255;
    protected ColorFilter colorFilter;
    protected PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    protected PorterDuffColorFilter tintColorFilter;
    protected ColorStateList tintList;
    private final TintConstantState constantState = new TintConstantState();

    public abstract void drawShape(Canvas canvas, int width, int height);

    TintableDrawable() {
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    public void setTint(int tintColor) {
        setTintList(ColorStateList.valueOf(tintColor));
    }

    public void setTintList(ColorStateList tintList) {
        this.tintList = tintList;
        // updateTintColorFilter's result decides whether a redraw is needed.
        if (updateTintColorFilter()) {
            invalidateSelf();
        }
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        if (updateTintColorFilter()) {
            invalidateSelf();
        }
    }

    public boolean isStateful() {
        return this.tintList != null && this.tintList.isStateful();
    }

    /**
     * The result tells setState whether the look changed. With a tint list this is always true,
     * even when the new state's color is unchanged.
     */
    public boolean onStateChange(int[] stateSet) {
        return updateTintColorFilter();
    }

    private boolean updateTintColorFilter() {
        // Without a list or a mode the tint is cleared, and a redraw is reported only if a filter
        // existed. For example, setTintList(null) after setTint returns true once, then false when
        // repeated.
        if (this.tintList == null || this.tintMode == null) {
            boolean invalidateNeeded = this.tintColorFilter != null;
            this.tintColorFilter = null;
            return invalidateNeeded;
        }
        // Uses the color for the current state, or 0 (transparent) if none matches. A new filter
        // is built each time and true is returned.
        this.tintColorFilter = new PorterDuffColorFilter(this.tintList.getColorForState(getState(), 0), this.tintMode);
        return true;
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Zero width or height skips drawing, so drawShape never gets a zero size.
        if (bounds.width() != 0 && bounds.height() != 0) {
            int count = canvas.save();
            canvas.translate((float) bounds.left, (float) bounds.top);
            drawShape(canvas, bounds.width(), bounds.height());
            canvas.restoreToCount(count);
        }
    }

    public ColorFilter getResolvedColorFilter() {
        return this.colorFilter == null ? this.tintColorFilter : this.colorFilter;
    }

    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    public ConstantState getConstantState() {
        return this.constantState;
    }

    class TintConstantState extends ConstantState {
        private TintConstantState() {
        }

        public Drawable newDrawable() {
            // Returns this same instance, so every holder of the constant state shares one
            // drawable's bounds, alpha and tint.
            return TintableDrawable.this;
        }

        public int getChangingConfigurations() {
            return 0;
        }
    }
}
