/*
 * Draws one fixed outline, defined once in a 24 by 24 coordinate space and filled with the theme's
 * colorControlActivated tint. When the inherited enabled flag is set, the full 24-unit viewport is
 * scaled to the bounds and the intrinsic size is 48 dp. Otherwise the 18-unit inner box from 3 to
 * 21 is scaled, so the shape draws larger, and the intrinsic size is 42 dp.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.byted.rewards.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class VectorIconDrawable extends ActivatableDrawable {
    private static final Path ICON_PATH;
    private static final RectF INNER_BOUNDS;
    private static final int LARGE_SIZE_DP = 48;
    private static final int NORMAL_SIZE_DP = 42;
    private static final RectF VIEWPORT_BOUNDS;
    private final int largeSize;
    private final Matrix matrix = new Matrix();
    private final int normalSize;
    private final Path scaledPath = new Path();

    @Override
    public void drawWithPaint(Canvas canvas, int width, int height, Paint paint) {
        RectF rectF;
        if (this.enabled) {
            rectF = VIEWPORT_BOUNDS;
        } else {
            rectF = INNER_BOUNDS;
        }
        // Scale maps the chosen box onto width by height, and preTranslate first shifts its corner
        // to the origin. For example, with INNER_BOUNDS at 36 px the scale is 2, so point (3,3)
        // lands at (0,0) and point (21,21) lands at (36,36).
        this.matrix.setScale(width / rectF.width(), height / rectF.height());
        this.matrix.preTranslate(-rectF.left, -rectF.top);
        // The shared static path is left untouched; the transformed copy goes into this instance's
        // reusable scaledPath.
        ICON_PATH.transform(this.matrix, this.scaledPath);
        canvas.drawPath(this.scaledPath, paint);
    }

    @Override
    public void initPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
    }

    public VectorIconDrawable(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        float density = ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards").getDisplayMetrics().density;
        // Sizes are converted to pixels once; for example, at density 2.0, 42 dp gives 84 px and
        // 48 dp gives 96 px.
        this.normalSize = Math.round(NORMAL_SIZE_DP * density);
        this.largeSize = Math.round(LARGE_SIZE_DP * density);
        // Black is used when the theme does not define the attribute.
        setTint(AttrResolver.resolveColor(ZeusTransformUtils.mapRes(R.attr.colorControlActivated, "attr", "colorControlActivated"), Color.BLACK, wrappedContext));
    }

    private int getSize() {
        return this.enabled ? this.largeSize : this.normalSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return getSize();
    }

    @Override
    public int getIntrinsicHeight() {
        return getSize();
    }

    static {
        // Absolute and relative (r-prefixed) commands are mixed here; relative ones are offsets
        // from the previous end point.
        Path path = new Path();
        ICON_PATH = path;
        path.moveTo(17.65f, 6.35f);
        path.cubicTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f);
        path.cubicTo(7.58f, 4.0f, 4.01f, 7.58f, 4.01f, 12.0f);
        path.rCubicTo(0.0f, 4.42f, 3.57f, 8.0f, 7.99f, 8.0f);
        path.rCubicTo(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f);
        path.rLineTo(-2.08f, 0.0f);
        path.cubicTo(16.83f, 16.33f, 14.61f, 18.0f, 12.0f, 18.0f);
        path.cubicTo(8.69f, 18.0f, 6.0f, 15.31f, 6.0f, 12.0f);
        path.cubicTo(6.0f, 8.69f, 8.69f, 6.0f, 12.0f, 6.0f);
        path.rCubicTo(1.66f, 0.0f, 3.1f, 0.69f, 4.22f, 1.78f);
        path.lineTo(13.0f, 11.0f);
        path.rLineTo(7.0f, 0.0f);
        path.lineTo(20.0f, 4.0f);
        path.close();
        INNER_BOUNDS = new RectF(3.0f, 3.0f, 21.0f, 21.0f);
        VIEWPORT_BOUNDS = new RectF(0.0f, 0.0f, 24.0f, 24.0f);
    }
}
