/*
 * Static factories for endlessly repeating loading animators, each bound to a target object
 * through property names that ObjectAnimator resolves on it. The two wave animators pair a
 * horizontal slide along a cubic path with a scale along a polyline. The trim animator moves three
 * path-trim properties together, and the rotation animator spins steadily. Every animator uses
 * repeat count -1, so callers must end or cancel it. The paths are built once in the static block
 * and shared by every animator returned.
 */
package com.tt.ug.reward.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;

public class LoadingAnimators {
    private static final Path slidePath1 = new Path();
    private static final Path scalePath1 = new Path();
    private static final Path slidePath2;
    private static final Path scalePath2;

    static {
        // The first slide starts at x=-522.6 and ends at -522.6+301.2173+420.9827=199.6, with
        // every control point on y=0. The curve shapes only the pacing along x.
        slidePath1.moveTo(-522.6f, 0.0f);
        slidePath1.rCubicTo(48.89972f, 0.0f, 166.02657f, 0.0f, 301.2173f, 0.0f);
        slidePath1.rCubicTo(197.58128f, 0.0f, 420.9827f, 0.0f, 420.9827f, 0.0f);
        // Only the y values reach scaleX: 0.1 up to about 0.83 and back to 0.1. The x values space
        // the points along the path's length, which sets when each value is reached.
        scalePath1.moveTo(0.0f, 0.1f);
        scalePath1.lineTo(1.0f, 0.8268492f);
        scalePath1.lineTo(2.0f, 0.1f);
        slidePath2 = new Path();
        // The second slide runs -197.6+135.54689+168.24332+316.40982, which ends near 422.6, in
        // three relative cubic segments along y=0.
        slidePath2.moveTo(-197.6f, 0.0f);
        slidePath2.rCubicTo(14.28182f, 0.0f, 85.07782f, 0.0f, 135.54689f, 0.0f);
        slidePath2.rCubicTo(54.26191f, 0.0f, 90.42461f, 0.0f, 168.24332f, 0.0f);
        slidePath2.rCubicTo(144.72154f, 0.0f, 316.40982f, 0.0f, 316.40982f, 0.0f);
        scalePath2 = new Path();
        // scaleX follows the y values 0.1, about 0.57, about 0.91, then 0.1 again.
        scalePath2.moveTo(0.0f, 0.1f);
        scalePath2.lineTo(1.0f, 0.5713795f);
        scalePath2.lineTo(2.0f, 0.90995026f);
        scalePath2.lineTo(3.0f, 0.1f);
    }

    private LoadingAnimators() {
    }

    public static Animator createWaveAnimator(Object target) {
        // The y property is null, so only the path's x coordinates drive translateX.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translateX", null, slidePath1);
        animatorX.setDuration(2000);
        animatorX.setInterpolator(Interpolators.EaseInInterpolators.interpolator);
        animatorX.setRepeatCount(-1);
        // The x property is null, so only the y coordinates drive scaleX. Both halves last 2000
        // ms, so they repeat in step.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, null, "scaleX", scalePath1);
        animatorY.setDuration(2000);
        animatorY.setInterpolator(Interpolators.AnticipateInterpolators.interpolator);
        animatorY.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        return animatorSet;
    }

    public static Animator createSecondWaveAnimator(Object target) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translateX", null, slidePath2);
        animatorX.setDuration(2000);
        animatorX.setInterpolator(Interpolators.EaseInOutInterpolators.interpolator);
        animatorX.setRepeatCount(-1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, null, "scaleX", scalePath2);
        animatorY.setDuration(2000);
        animatorY.setInterpolator(Interpolators.OvershootInterpolators.interpolator);
        animatorY.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        return animatorSet;
    }

    public static Animator createTrimAnimator(Object target) {
        // Start and end both sweep 0 to 0.75 over 1333 ms, but accelerate versus decelerate makes
        // end lead start, so the gap between them widens and then narrows. Meanwhile the offset
        // adds up to 0.25 per cycle.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(target, "trimPathStart", new float[]{0.0f, 0.75f});
        objectAnimator1.setDuration(1333);
        objectAnimator1.setInterpolator(Interpolators.AccelerateInterpolators.interpolator);
        objectAnimator1.setRepeatCount(-1);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(target, "trimPathEnd", new float[]{0.0f, 0.75f});
        objectAnimator2.setDuration(1333);
        objectAnimator2.setInterpolator(Interpolators.DecelerateInterpolators.interpolator);
        objectAnimator2.setRepeatCount(-1);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(target, "trimPathOffset", new float[]{0.0f, 0.25f});
        objectAnimator3.setDuration(1333);
        objectAnimator3.setInterpolator(Interpolators.LinearInterpolators.interpolator);
        objectAnimator3.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        return animatorSet;
    }

    public static Animator createRotationAnimator(Object target) {
        // Two full turns (720 degrees) every 6665 ms at constant speed.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(target, "rotation", new float[]{0.0f, 720.0f});
        rotationAnimator.setDuration(6665L);
        rotationAnimator.setInterpolator(Interpolators.LinearInterpolators.interpolator);
        rotationAnimator.setRepeatCount(-1);
        return rotationAnimator;
    }
}
