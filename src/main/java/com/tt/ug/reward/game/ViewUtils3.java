/*
 * Static Android view helpers: guarded visibility and margin changes, dp/sp/px conversion, screen
 * and status-bar sizes, and touch-area expansion through a parent TouchDelegate. Most conversions
 * read the system display metrics. dpToPx and getStatusBarHeight instead use the given context's
 * resources, obtained through ZeusTransformUtils.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 视图相关的工具类函数，把View统一到对应的工具函数中，封装兼容逻辑
 */
public class ViewUtils3 {
    // 用于 setMargins 接口，跳过参数的修改，如果 setMargins 的参数都是-3，那么设置后为空操作
    public static final int SKIP_MARGIN = -3;

    /**
     * 修改View的可见性
     */
    public static final void setVisibilityIfChanged(View view, int visibility) {
        // Values other than VISIBLE, INVISIBLE and GONE are ignored, and an unchanged value skips
        // the call.
        if (view != null && view.getVisibility() != visibility && isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context    上下文
     */
    public static final int getStatusBarHeight(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (wrappedContext == null) {
            return 0;
        }
        int i = 0;
        // Looks up the platform status_bar_height dimen by name. A missing resource gives
        // identifier 0, and the method then returns 0.
        int identifier = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards"), "status_bar_height", "dimen", "android", "com.byted.rewards");
        if (identifier > 0) {
            i = ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards").getDimensionPixelSize(identifier);
        }
        return i;
    }

    /**
     * 修改View的外边距，如果不需要修改某个边，参数的值设置为 SKIP_MARGIN
     * 注意只能影响 MarginLayoutParams 的View的相关布局，不是该类型直接返回，如果 LayoutParams 为空，也直接返回什么都不做
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        if (ZeusTransformUtils.instanceOf(layoutParams, ViewGroup.MarginLayoutParams.class)) {
            applyMargins(view, (ViewGroup.MarginLayoutParams) ZeusTransformUtils.preCheckCast(layoutParams, ViewGroup.MarginLayoutParams.class, "com.byted.rewards"), left, top, right, bottom);
        }
    }

    private static void applyMargins(View view, ViewGroup.MarginLayoutParams layoutParams, int left, int top, int right, int bottom) {
        if (view == null || layoutParams == null) {
            return;
        }

        // The raw arguments are compared, SKIP_MARGIN included, so this early return fires only
        // when every argument equals the current margin.
        if (layoutParams.leftMargin == left && layoutParams.topMargin == top &&
                layoutParams.rightMargin == right && layoutParams.bottomMargin == bottom) {
            // 一样，不用管直接返回即可
            return;
        }

        // Example: margins (10,0,10,0) with arguments (SKIP_MARGIN,8,SKIP_MARGIN,SKIP_MARGIN)
        // change only the top margin, to 8.
        if (left != SKIP_MARGIN) {
            layoutParams.leftMargin = left;
        }

        if (top != SKIP_MARGIN) {
            layoutParams.topMargin = top;
        }

        if (right != SKIP_MARGIN) {
            layoutParams.rightMargin = right;
        }

        if (bottom != SKIP_MARGIN) {
            layoutParams.bottomMargin = bottom;
        }

        // Reassigning the params makes the view request a new layout; editing the fields alone
        // would not.
        view.setLayoutParams(layoutParams);
    }

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dip     dp值大小
     */
    public static float dpToPx(Context context, float dip) {
        // Density comes from the given context's resources, unlike dip2px, which uses the system
        // display metrics.
        return (ZeusTransformUtils.getResources((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), "com.byted.rewards").getDisplayMetrics().density * dip) + 0.5f;
    }

    /**
     * dp转px（系统密度，取整）
     */
    public static int dip2px(float dip) {
        // Rounds by adding 0.5 before truncating: density 2.75 and 10 dp give 27.5 + 0.5, stored
        // as 28 px.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dip + 0.5f);
    }

    /**
     * sp转px
     */
    public static int spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, so the result grows with that
        // setting.
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * 快速的实现View组件的扩大Touch范围的逻辑，左右上下扩大相同的size
     */
    public static void expandTouchArea(View child, int size) {
        expandTouchArea(child, size, size, size, size);
    }

    /**
     * 快速的实现View组件的扩大Touch范围的逻辑
     */
    public static void expandTouchArea(View child, int top, int bottom, int left, int right) {
        // The argument order is top, bottom, left, right, unlike setMargins. The hit rect uses the
        // child's current bounds, which are still zero before layout.
        Rect r = new Rect();
        child.getHitRect(r);
        r.top -= top;
        r.bottom += bottom;
        r.left -= left;
        r.right += right;
        TouchDelegate touchDelegate = new TouchDelegate(r, child);
        View parent = (View) ZeusTransformUtils.preCheckCast(child.getParent(), View.class, "com.byted.rewards");
        // A view holds one TouchDelegate, so expanding a second child of the same parent replaces
        // the first child's delegate.
        parent.setTouchDelegate(touchDelegate);
    }

    /**
     * Convert pixel to dip
     *
     * @param px the pixel
     * @return dp size
     */
    public static float pxToDp(float px) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Guards against a zero density. The result is truncated to a whole number: 50 px at
        // density 3 gives 16.67 + 0.5, stored as 17.
        if (scale == 0) {
            scale = 1;
        }
        return (int) ((px / scale) + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }
}
