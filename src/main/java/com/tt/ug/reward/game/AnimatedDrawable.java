/*
 * Runs a subclass's animators as part of the drawable. start launches them once, and each draw
 * asks for another frame while any animator is started, which keeps frames coming until the
 * animators stop. stop ends them all, and isRunning reports whether any is running. The animators
 * array must be filled by the subclass before start, stop, isRunning or draw is called.
 */
package com.tt.ug.reward.game;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;

import com.byted.rewards.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public abstract class AnimatedDrawable extends ActivatableDrawable implements Animatable {
    protected Animator[] animators;

    public AnimatedDrawable(Context context) {
        // The tint comes from the theme's colorControlActivated attribute, with opaque black
        // (-16777216 is 0xFF000000) as the fallback.
        setTint(AttrResolver.resolveColor(ZeusTransformUtils.mapRes(R.attr.colorControlActivated, "attr", "colorControlActivated"), -16777216, (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards")));
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Invalidating from inside draw drives the frame loop, and that loop ends once no animator
        // is started.
        if (hasStartedAnimator()) {
            invalidateSelf();
        }
    }

    public void start() {
        // Does nothing when any animator is already started, so repeated calls don't relaunch the
        // set.
        if (!hasStartedAnimator()) {
            for (Animator animator : this.animators) {
                animator.start();
            }
            invalidateSelf();
        }
    }

    private boolean hasStartedAnimator() {
        for (Animator animator : this.animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        for (Animator animator : this.animators) {
            animator.end();
        }
    }

    public boolean isRunning() {
        for (Animator animator : this.animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
