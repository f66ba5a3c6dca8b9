/*
 * Abstract base for a sub-view whose visibility depends on two flags. A subclass supplies a layout
 * resource and a view id. inflateInto inflates that layout into a target group and keeps the view
 * with that id, and setEnabled and setReady each store their flag and recompute visibility. The
 * view is VISIBLE only while both flags are true and GONE otherwise.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public abstract class BaseLayoutPlugin {
    /**
     * Stays null until inflateInto finds a view whose id is getViewId(); isShown and
     * refreshVisibility pass it to ViewUtils as it is.
     */
    public View view;
    public boolean enabled;
    public boolean ready;

    public abstract int getLayoutId();

    public abstract int getViewId();

    /**
     * 0 is View.VISIBLE and 8 is View.GONE, so enabled=true with ready=false gives GONE.
     */
    private void refreshVisibility() {
        ViewUtils.setVisibility(this.view, (this.enabled && this.ready) ? 0 : 8);
    }

    /**
     * If the context is null after ZeusTransformUtils.wrapperContextForParams, nothing is inflated
     * and view keeps its old value. Inflating does not apply the flags, so flags set before this
     * call reach the new view only on the next setEnabled or setReady.
     */
    public void inflateInto(Context context, ViewGroup target) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (context != null) {
            ZeusTransformUtils.inflate(LayoutInflater.from(context), getLayoutId(), target, "com.byted.rewards");
            this.view = target.findViewById(getViewId());
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        refreshVisibility();
    }

    /**
     * Reads the view's actual visibility through ViewUtils rather than the enabled and ready
     * flags.
     */
    public boolean isShown() {
        return ViewUtils.isVisible(this.view);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refreshVisibility();
    }

    public void release() {
    }
}
