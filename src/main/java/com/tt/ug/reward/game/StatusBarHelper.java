/*
 * Applies a status bar color, a light status bar mode and an optional draw-under-the-bar layout to
 * one activity's window, configured through the nested Builder. The constructor copies the
 * builder's settings. applyStatusBar then sets the color, the icon mode and the overlay flag. When
 * overlay is on, applyOverlayPadding pads the last child of the content view by the status bar
 * height. A static enabled switch, shared by all instances, gates every window change.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.byted.rewards.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class StatusBarHelper {
    /**
     * This field is static and shared across instances. Only enableStatusBar writes it, and every
     * method that changes the window checks it.
     */
    private static boolean enabled = true;
    private Activity activity;
    private View contentChild;
    private int cachedStatusBarHeight;
    private boolean adaptColor;
    private boolean overlay;
    private boolean paddingTop;
    private boolean lightText;
    private int statusBarColor;

    public boolean isLightText() {
        return this.lightText;
    }

    public StatusBarHelper(Activity activity, Builder builder) {
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewards");
        this.activity = ZeusTransformUtils.wrapperContext2Activity(wrappedActivity, "com.byted.rewards");
        this.statusBarColor = builder.color;
        this.overlay = builder.overlay;
        this.paddingTop = builder.paddingTop;
        this.lightText = builder.lightText;
        this.adaptColor = builder.adaptColor;
        // enableOnInit starts true and nothing in Builder changes it, so constructing a helper
        // turns the shared switch on.
        if (builder.enableOnInit) {
            enableStatusBar();
        }
    }

    public static class Builder {
        private boolean adaptColor;
        private boolean lightText;
        private boolean overlay;
        private boolean paddingTop;
        /**
         * The default color is read from the application's resources when the builder is created,
         * so LuckyCatSettings must already hold the application.
         */
        private int color = ZeusTransformUtils.getResources((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LuckyCatSettings.getInstance().getApplication(), "com.byted.rewards"), Application.class, "com.byted.rewards"), "com.byted.rewards").getColor(ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_white, "color", "polaris_status_bar_color_white"));
        private boolean enableOnInit = true;

        /**
         * Takes a color resource id and stores the resolved color value from the application's
         * resources.
         */
        public Builder setColor(int i) {
            Application application = (Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LuckyCatSettings.getInstance().getApplication(), "com.byted.rewards"), Application.class, "com.byted.rewards");
            this.color = ZeusTransformUtils.getResources(application, "com.byted.rewards").getColor(i);
            return this;
        }

        public Builder setOverlay(boolean z) {
            this.overlay = z;
            return this;
        }

        public Builder setLightText(boolean z) {
            this.lightText = z;
            return this;
        }
    }

    private static void enableStatusBar() {
        enabled = true;
    }

    /**
     * Returns the system status_bar_height dimension, in pixels when z is true or in dp when
     * false. Returns 0 if there is no context or no resources.
     */
    public static int getStatusBarHeight(Context context, boolean z) {
        int dimensionPixelSize;
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        int i;
        if (wrappedContext == null || ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards") == null) {
            return 0;
        }
        int identifier = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards"), "status_bar_height", "dimen", "android", "com.byted.rewards");
        if (identifier > 0) {
            if (z) {
                dimensionPixelSize = ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards").getDimensionPixelSize(identifier);
            } else {
                // Divides the pixel size by density; for example, 72 px at density 3.0 gives 24
                // dp.
                dimensionPixelSize = (int) (ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards").getDimension(identifier) / ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards").getDisplayMetrics().density);
            }
        } else {
            dimensionPixelSize = 0;
        }
        // fallback of 25dp, in pixels or in dp depending on z
        if (z) {
            i = (int) ViewUtils3.dpToPx(wrappedContext, 25.0f);
        } else {
            i = 25;
        }
        // A zero from either branch above, not only a missing identifier, selects the fallback.
        return dimensionPixelSize == 0 ? i : dimensionPixelSize;
    }

    /**
     * Needs API 23, where the light status bar flag exists. It sets or clears only that bit of the
     * decor view's visibility flags, keeping the others, and on MIUI also sets the vendor flag to
     * match.
     */
    public static void applyLightStatusBar(Window window, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (enabled) {
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(light ? systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (MiuiStatusBar.isMiui()) {
                MiuiStatusBar.setMiuiDarkStatusBar(light, window);
            }
        }
    }

    /**
     * Does nothing below API 21. The color is applied first so applyAdaptiveColor can pick the
     * icon mode, and lightText is applied only when adaptColor is off so it does not override that
     * choice.
     */
    public void applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (enabled) {
                setStatusBarColor(this.statusBarColor);
                if (!this.adaptColor) {
                    setLightStatusBar(this.lightText);
                }
                if (this.overlay) {
                    // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets content draw under the status bar.
                    this.activity.getWindow().getDecorView().setSystemUiVisibility(this.activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    return;
                }
                return;
            }
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * If the content view has no child yet, getChildAt(-1) gives null and applyPadding then
     * returns without padding anything.
     */
    public void applyOverlayPadding() {
        if (!this.overlay) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) ZeusTransformUtils.preCheckCast(this.activity.findViewById(android.R.id.content), ViewGroup.class, "com.byted.rewards");
        if (viewGroup == null) {
            return;
        }
        this.contentChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        applyPadding(this.paddingTop);
    }

    /**
     * Measures in pixels on the first call and reuses the value. A result of 0 is not cached, so
     * the next call measures again.
     */
    public int getCachedStatusBarHeight() {
        int i = this.cachedStatusBarHeight;
        if (i != 0) {
            return i;
        }
        int statusBarHeight = getStatusBarHeight(this.activity, true);
        this.cachedStatusBarHeight = statusBarHeight;
        return statusBarHeight;
    }

    private void applyPadding(boolean z) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (enabled) {
            View view = this.contentChild;
            if (view == null) {
                return;
            }
            int i = 0;
            if (z) {
                i = getCachedStatusBarHeight();
            }
            // Replaces all four paddings: top gets the status bar height or 0, and left, right and
            // bottom are reset to 0.
            view.setPadding(0, i, 0, 0);
        }
    }

    /**
     * The color is stored before applyAdaptiveColor reads it, then set on the window.
     */
    public void setStatusBarColor(int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enabled) {
            this.statusBarColor = i;
            applyAdaptiveColor();
            this.activity.getWindow().setStatusBarColor(i);
        }
    }

    public static void setStatusBarColor(Activity activity, int i) {
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewards");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enabled) {
            wrappedActivity.getWindow().setStatusBarColor(i);
        }
    }

    /**
     * Only when adaptColor is on: the black, gallery, red and transparent ids clear the light
     * status bar flag, the white id sets it, and any other value leaves it unchanged.
     */
    private void applyAdaptiveColor() {
        if (!this.adaptColor) {
            return;
        }
        if (this.statusBarColor != ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_black, "color", "polaris_status_bar_color_black") && this.statusBarColor != ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_gallery, "color", "polaris_status_bar_color_gallery") && this.statusBarColor != ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_red, "color", "polaris_status_bar_color_red") && this.statusBarColor != ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_transparent, "color", "polaris_status_bar_color_transparent")) {
            if (this.statusBarColor == ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_white, "color", "polaris_status_bar_color_white")) {
                setLightStatusBar(true);
                return;
            }
            return;
        }
        setLightStatusBar(false);
    }

    public void setLightStatusBar(boolean light) {
        applyLightStatusBar(this.activity.getWindow(), light);
    }
}
