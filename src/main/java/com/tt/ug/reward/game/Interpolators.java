/*
 * Holds six PathInterpolator timing curves plus a linear one. Each curve is built once, in the
 * static initializer of its own nested holder class, so its Path is only constructed when that
 * holder is first used. Every path runs from (0,0) to (1,1), as PathInterpolator requires, and
 * callers read the shared interpolator field directly.
 */
package com.tt.ug.reward.game;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

class Interpolators {
    private Interpolators() {
    }

    public static class OvershootInterpolators {
        private static final Path path = new Path();
        public static final Interpolator interpolator;

        static {
            path.moveTo(0.0f, 0.0f);
            // Three cubic segments meet at x = 1/3 and x = 2/3. Input x must stay non-decreasing
            // along the whole path, or PathInterpolator rejects it.
            path.cubicTo(0.06834272f, 0.019925667f, 0.19220331f, 0.15855429f, 0.33333334f, 0.3492616f);
            path.cubicTo(0.38410434f, 0.41477913f, 0.5494579f, 0.6813603f, 0.6666667f, 0.68279964f);
            path.cubicTo(0.75258625f, 0.6817962f, 0.73725396f, 0.8788962f, 1.0f, 1.0f);
            interpolator = new PathInterpolator(path);
        }
    }

    public static class EaseInInterpolators {
        private static final Path path = new Path();
        public static final Interpolator interpolator;

        static {
            path.moveTo(0.0f, 0.0f);
            // Keeps the output at 0 for the first 20% of the input before the curve starts rising.
            path.lineTo(0.2f, 0.0f);
            path.cubicTo(0.39583334f, 0.0f, 0.47484508f, 0.20679761f, 0.59166664f, 0.41708294f);
            path.cubicTo(0.715161f, 0.6393796f, 0.81625f, 0.9745569f, 1.0f, 1.0f);
            interpolator = new PathInterpolator(path);
        }
    }

    public static class AccelerateInterpolators {
        private static final Path path = new Path();
        public static final Interpolator interpolator;

        static {
            // There is no moveTo: a fresh Path starts at the origin, so this line runs from (0,0)
            // and holds the output at 0 for the first half. One cubic then climbs to (1,1).
            path.lineTo(0.5f, 0.0f);
            path.cubicTo(0.7f, 0.0f, 0.6f, 1.0f, 1.0f, 1.0f);
            interpolator = new PathInterpolator(path);
        }
    }

    public static class DecelerateInterpolators {
        private static final Path path = new Path();
        public static final Interpolator interpolator;

        static {
            // This mirrors the curve above: a cubic reaches full output at input 0.5, and the line
            // then holds it at 1 for the rest.
            path.cubicTo(0.2f, 0.0f, 0.1f, 1.0f, 0.5f, 1.0f);
            path.lineTo(1.0f, 1.0f);
            interpolator = new PathInterpolator(path);
        }
    }

    public static class AnticipateInterpolators {
        private static final Path path = new Path();
        public static final Interpolator interpolator;

        static {
            path.moveTo(0.0f, 0.0f);
            // Output stays at 0 until input 0.3665. The first cubic then rises to a plateau at
            // 0.5, ending at x 0.68325, and the second cubic finishes at (1,1).
            path.lineTo(0.3665f, 0.0f);
            path.cubicTo(0.4725262f, 0.06240991f, 0.6154161f, 0.5f, 0.68325f, 0.5f);
            path.cubicTo(0.7547506f, 0.5f, 0.7572583f, 0.8145101f, 1.0f, 1.0f);
            interpolator = new PathInterpolator(path);
        }
    }

    public static class EaseInOutInterpolators {
        private static final Path path = new Path();
        public static final Interpolator interpolator;

        static {
            path.moveTo(0.0f, 0.0f);
            path.cubicTo(0.0375f, 0.0f, 0.12876461f, 0.0895381f, 0.25f, 0.21855351f);
            path.cubicTo(0.32241032f, 0.2956106f, 0.43666667f, 0.41759142f, 0.48333332f, 0.48982617f);
            path.cubicTo(0.69f, 0.80972296f, 0.79333335f, 0.95001614f, 1.0f, 1.0f);
            interpolator = new PathInterpolator(path);
        }
    }

    public static class LinearInterpolators {
        public static final Interpolator interpolator = new LinearInterpolator();
    }
}
