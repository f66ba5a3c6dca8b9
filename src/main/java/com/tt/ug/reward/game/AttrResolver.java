/*
 * Reads a single theme attribute from a context's style, either as a color or as a float, and
 * returns the caller's default when the theme does not define it.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.res.TypedArray;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class AttrResolver {
    private AttrResolver() {
    }

    public static int resolveColor(int i, int defaultValue, Context ctx) {
        // A one-element attribute array means the value is always at index 0. The TypedArray is
        // recycled in the finally block so it is released even if the read throws.
        TypedArray typedArray = ((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewards")).obtainStyledAttributes(new int[]{i});
        try {
            return typedArray.getColor(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static float resolveFloat(int i, float defaultValue, Context ctx) {
        TypedArray typedArray = ((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewards")).obtainStyledAttributes(new int[]{i});
        try {
            return typedArray.getFloat(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }
}
