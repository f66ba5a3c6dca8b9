/*
 * Draws a colored bar the height of the system status bar at the top of an activity and sets the
 * window so content can lie under the status bar. The constructor copies color and visibility from
 * a StatusBarConfig; setUpStatusBar then sets window flags and creates the bar view, and
 * wrapWithStatusBar stacks that view above the content. Until setUpStatusBar has created the view,
 * wrapping returns the content unchanged and setColor or setVisible only store values that
 * setUpStatusBar later reads.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class StatusBarHelper2 {

  private int color;
  private View view;
  private boolean visible;
  private Activity activity;

  public StatusBarHelper2(Activity aty, StatusBarConfig config) {
    Activity a = (Activity) ZeusTransformUtils.wrapperContextForParams(aty, Activity.class, "com.byted.rewards");
    this.activity = ZeusTransformUtils.wrapperContext2Activity(a, "com.byted.rewards");
    color = config.getColor();
    visible = config.isEnabled();
  }

  public View wrapWithStatusBar(View contentView) {
    if (getStatusBarView() != null) {
      LinearLayout root = new LinearLayout(activity);
      root.setOrientation(LinearLayout.VERTICAL);
      View statusBarView = getStatusBarView();
      ViewParent vpr = statusBarView.getParent();
      // A view with a parent cannot be added to another layout, so the bar is detached first; this
      // lets wrapping be repeated.
      if (vpr != null && ZeusTransformUtils.instanceOf(vpr, ViewGroup.class)) {
        ((ViewGroup) ZeusTransformUtils.preCheckCast(vpr, ViewGroup.class, "com.byted.rewards")).removeView(statusBarView);
      }
      // The bar takes the system status bar height, or 0 when that resource is not found, and the
      // content fills the rest.
      LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        getStatusBarHeight(activity));
      LinearLayout.LayoutParams lp2 =
        new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.MATCH_PARENT);
      root.addView(statusBarView, lp1);
      root.addView(contentView, lp2);
      return root;
    }
    return contentView;
  }

  public View getStatusBarView() {
    return view;
  }

  public static int getStatusBarHeight(Context ctx) {
    Context c = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewards");
    Resources res = ZeusTransformUtils.getResources(c, "com.byted.rewards");
    // An id of 0 means the framework dimension was not found, so the height falls back to 0.
    int resId = ZeusTransformUtils.getIdentifier(res, "status_bar_height", "dimen", "android", "com.byted.rewards");
    return resId > 0 ? ZeusTransformUtils.getResources(c, "com.byted.rewards").getDimensionPixelSize(resId) : 0;
  }

  public void setUpStatusBar() {
    // Below API 21 no view is created and wrapping is a no-op.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      boolean shouldSetImmersed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
      // Only API 21 and 22 reach this branch, since the N and O checks are always true when the
      // version is below M; they get a translucent status bar.
      if (!shouldSetImmersed
        && Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      } else {
        // On API 23 and up, the layout extends under the status bar, which is made fully
        // transparent, so the colored view shows there instead.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(0x00000000);
      }
      view = new View(activity);
      view.setBackgroundColor(color);
      // Visibility from the config or an earlier setVisible applies here.
      if (!visible) {
        view.setVisibility(View.GONE);
      }
    }
  }

  public void setLightStatusBar(boolean light) {
    setLightStatusBar(activity.getWindow(), light);
  }

  public static void setLightStatusBar(Window window, boolean light) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Only the light flag is changed; other flags already set on the decor view, such as the
      // layout flags from setUpStatusBar, are kept.
      int sysFlag = window.getDecorView().getSystemUiVisibility();
      if (light) {
        sysFlag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      } else {
        sysFlag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      }
      window.getDecorView().setSystemUiVisibility(sysFlag);
    }
  }

  public void setVisible(boolean visible) {
    // Repeating the current value does nothing; with no view yet, the value is only stored.
    if (this.visible != visible) {
      this.visible = visible;
      if (view != null) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }

  public void setColor(int color) {
    this.color = color;
    if (view != null) {
      // The new background is applied only when the wrapped base context is non-null; the stored
      // color is updated either way.
      Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.getBaseContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
      if (context != null) {
        view.setBackgroundColor(color);
      }
    }
  }

  public static class StatusBarConfig {
    private int color;
    private boolean enabled;
    private boolean light;

    /**
     * Defaults: white with light icons on API 23 and up, gray with dark icons before that, and
     * always enabled.
     */
    public StatusBarConfig() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        color = Color.WHITE;
        light = true;
      } else {
        color = Color.GRAY;
        light = false;
      }
      enabled = true;
    }

    public int getColor() {
      return color;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public boolean isLight() {
      return light;
    }
  }
}
