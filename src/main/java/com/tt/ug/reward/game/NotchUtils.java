/*
 * Detects screen cutouts through vendor-specific probes and reports notch dimensions. hasNotch and
 * hasNotchWithCheck combine a reflective FtFeature check with hasOppoCutout; hasNotch always
 * applies a minimum real screen height of 2280 pixels. hasAnyNotch instead combines FtFeature with
 * a reflective call to HwNotchSizeUtil. getNotchWidth and getNotchHeight read the size array from
 * getHuaweiNotchSize; height falls back to 28 dp when the value is not positive. The reflective
 * probes catch exceptions and answer false or zeros instead of throwing.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

public class NotchUtils {
    public static final int API_LEVEL_O_MR1 = 27;
    public static final int API_LEVEL_P = 28;


    /**
     * Passes checkHeight as true through hasOppoCutoutDefault, so a short screen counts as having
     * no cutout here.
     */
    public static boolean hasNotch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return isFtFeatureSupported() || hasOppoCutoutDefault(context);
    }

    public static boolean hasNotchWithCheck(Context context, boolean checkWidthHeight) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return isFtFeatureSupported() || hasOppoCutout(context, checkWidthHeight);
    }

    public static boolean hasAnyNotch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return isFtFeatureSupported() || hasHuaweiNotch(context);
    }

    public static boolean hasOppoCutout(Context context, boolean checkHeight) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        boolean hasCutout;
        try {
            // Requires both the lowercased Build.BRAND to equal "oppo" and the package manager to
            // report the named system feature. A null context gives false, and anything thrown
            // while checking also counts as false.
            hasCutout = TextUtils.equals("oppo", Build.BRAND.toLowerCase()) && context != null && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
            hasCutout = false;
        }

        if (hasCutout) {
            // 需要校验时，仅屏幕高度不小于 2280 像素才视为刘海屏
            if (checkHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int screenHeight = getScreenHeight(context);
                if (screenHeight >= 2280) {
                    hasCutout = true;
                } else {
                    hasCutout = false;
                }
            }

            return hasCutout;
        } else {
            return false;
        }
    }

    public static boolean hasOppoCutoutDefault(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return hasOppoCutout(context, true);
    }

    /**
     * getRealMetrics reports the full display height, including system bar areas. A null context
     * returns 0. Below API 17, ViewUtils.getDisplayHeight supplies the value instead.
     */
    public static int getScreenHeight(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (context == null) {
            return 0;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.WINDOW_SERVICE),
                        WindowManager.class, "com.byted.rewards");
                wm.getDefaultDisplay().getRealMetrics(metrics);
                return metrics.heightPixels;
            } else {
                return ViewUtils.getDisplayHeight(context);
            }
        }
    }

    public static boolean hasHuaweiNotch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        boolean hasNotch = false;

        try {
            // The class is loaded through the context's class loader, and hasNotchInScreen is
            // invoked with the class object as receiver. A missing class, a null context or a null
            // result all end in the catch and return false.
            Class notchClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = notchClass.getMethod("hasNotchInScreen");
            return (Boolean) ZeusTransformUtils.preCheckCast(method.invoke(notchClass), Boolean.class, "com.byted.rewards");
        } catch (Throwable e) {
            return hasNotch;
        }
    }

    /**
     * The array is read as {width, height} by getNotchWidth and getNotchHeight. A null context or
     * any reflective failure returns {0, 0}.
     */
    public static int[] getHuaweiNotchSize(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        int[] size = new int[]{0, 0};
        if (context == null) {
            return size;
        } else {
            try {
                Class notchClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method method = notchClass.getMethod("getNotchSize");
                return ((int[]) method.invoke(notchClass));
            } catch (Throwable e) {
                return size;
            }
        }
    }

    /**
     * Looks up android.util.FtFeature by name and calls isFeatureSupport with the argument 32. A
     * missing class, missing method or failed invoke leaves the result false.
     */
    public static boolean isFtFeatureSupported() {
        boolean supported = false;
        try {
            Class ftClass = ZeusTransformUtils.forName("android.util.FtFeature", "com.byted.rewards");
            Method method = ftClass.getDeclaredMethod("isFeatureSupport", Integer.TYPE);
            supported = (Boolean) ZeusTransformUtils.preCheckCast(method.invoke(ftClass, 32), Boolean.class, "com.byted.rewards");
        } catch (Exception e) {
        }
        return supported;
    }

    public static int getNotchHeight(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        int notchHeight = getHuaweiNotchSize(context)[1];
        // A positive reported height is returned as is, for example 80 stays 80. Zero, including
        // the {0, 0} fallback, is replaced by ViewUtils.dpToPx(context, 28) truncated to int.
        return notchHeight <= 0 ? (int) ViewUtils.dpToPx(context, (float) 28) : notchHeight;
    }

    public static int getNotchWidth(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return getHuaweiNotchSize(context)[0];
    }
}
