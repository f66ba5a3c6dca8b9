/*
 * A loading indicator built as a MultiDrawable over a vector icon layer and an indeterminate
 * circular progress layer. Active state is read from and written to whichever layer getCurrent
 * returns, and that layer must implement Toggleable.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.impl.view.loading.IndeterminateCircularProgressDrawable;

public class LoadingDrawable extends MultiDrawable implements Toggleable, Tintable {
    public LoadingDrawable(Context context) {
        super(createLayers((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards")));
    }

    // Both layers share the same wrapped context.
    private static Drawable[] createLayers(Context context) {
        return new Drawable[]{new VectorIconDrawable(context), new IndeterminateCircularProgressDrawable(context)};
    }

    @Override
    public boolean isActive() {
        return getActiveDrawable().isActive();
    }

    @Override
    public void setActive(boolean active) {
        // Only the current layer changes; the other layer keeps its own state.
        getActiveDrawable().setActive(active);
    }

    private Toggleable getActiveDrawable() {
        return (Toggleable) ZeusTransformUtils.preCheckCast(getCurrent(), Toggleable.class, "com.byted.rewards");
    }
}
