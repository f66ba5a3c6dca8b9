/*
 * Walks a Context's wrapper chain to find the Activity underneath it; findActivity returns the
 * same search result, wrapped again and typed as a Context.
 */
package com.telrevo.game;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public final class ViewUtils {

  public static final ViewUtils INSTANCE = new ViewUtils();

  public final Activity unwrapActivity(Context context) {
    Object current = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
        "com.byted.rewards");
    // Each step moves to getBaseContext and the first Activity found wins; the loop also ends if
    // current becomes null, which yields null.
    while (current != null) {
      if (ZeusTransformUtils.instanceOf(current, Activity.class)) {
        return (Activity) ZeusTransformUtils.preCheckCast(current, Activity.class, "com.byted.rewards");
      }
      if (ZeusTransformUtils.instanceOf(current, ContextWrapper.class)) {
        current = (Context) ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                ((ContextWrapper) ZeusTransformUtils.preCheckCast(current, ContextWrapper.class,
                    "com.byted.rewards")).getBaseContext(), "com.byted.rewards"), Context.class,
            "com.byted.rewards");
      } else {
        // Logged as a warning because the chain ended at a Context that is not a wrapper, without
        // reaching an Activity.
        Log.w("ViewUtils", "find non-ContextWrapper in view: " + current);
        break;
      }
    }
    return null;
  }

  /**
   * Passes the result of unwrapActivity through wrapperContext and preCheckCast before returning
   * it.
   */
  public final Context findActivity(Context context) {
    return (Activity) ZeusTransformUtils.preCheckCast(
        ZeusTransformUtils.wrapperContext(unwrapActivity(
            (Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class, "com.byted.rewards")), "com.byted.rewards"), Activity.class,
        "com.byted.rewards");
  }
}
