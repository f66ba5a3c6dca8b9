/*
 * Walks a Context's wrapper chain to reach the hosting Activity, with each cast and context wrap
 * routed through ZeusTransformUtils under the "com.byted.rewards" package name. findActivity does
 * the walk, getActivity wraps and casts its result again, and finishActivity ends an Activity
 * once. The class keeps no state, so the shared INSTANCE serves every caller.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Activity 通用类
 */
public final class ActivityFinder {
    public static final ActivityFinder INSTANCE = new ActivityFinder();

    /**
     * Replaces the context with getBaseContext() at each step and returns the first Activity met;
     * returns null when the chain reaches null or a context that is not a ContextWrapper, which is
     * logged first. For example, a ContextThemeWrapper around an Activity yields that Activity on
     * the second step.
     */
    public final Activity findActivity(Context view) {
        Context currentContext;
        for(currentContext = (Context) ZeusTransformUtils.wrapperContextForParams(view, Context.class, "com.byted.rewards"); currentContext != null; currentContext = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ContextWrapper)ZeusTransformUtils.preCheckCast(currentContext, ContextWrapper.class, "com.byted.rewards")).getBaseContext(), "com.byted.rewards"), Context.class, "com.byted.rewards")) {
            if (ZeusTransformUtils.instanceOf(currentContext, Activity.class)) {
                return (Activity)ZeusTransformUtils.preCheckCast(currentContext, Activity.class, "com.byted.rewards");
            }
            if (!ZeusTransformUtils.instanceOf(currentContext, ContextWrapper.class)) {
                Log.w("ViewUtils", "find non-ContextWrapper in view: " + currentContext);
                break;
            }
        }

        return null;
    }

    public final Context getActivity(Context view) {
        return (Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.findActivity((Context)ZeusTransformUtils.wrapperContextForParams(view, Context.class, "com.byted.rewards")), "com.byted.rewards"), Activity.class, "com.byted.rewards");
    }

    public final void finishActivity(Activity activity) {
        // A null Activity is ignored, and one already finishing is not finished again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

}
