/*
 * Gives subclasses one reusable Paint. drawShape creates it on the first draw as anti-aliased
 * black, lets initPaint customize it once, then applies the current alpha before each
 * drawWithPaint call.
 */
package com.tt.ug.reward.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

abstract class PaintedDrawable extends TintableDrawable {
    private Paint paint;

    public abstract void drawWithPaint(Canvas canvas, int width, int height, Paint paint);

    public abstract void initPaint(Paint paint);

    PaintedDrawable() {
    }

    public final void drawShape(Canvas canvas, int width, int height) {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setColor(Color.BLACK);
            initPaint(this.paint);
        }
        // Alpha is reapplied on every draw because setAlpha only stores the value.
        this.paint.setAlpha(this.alpha);
        drawWithPaint(canvas, width, height, this.paint);
    }
}
