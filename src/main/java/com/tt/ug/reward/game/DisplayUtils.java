package com.tt.ug.reward.game;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and px conversions by the display density.
 */
public class DisplayUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * density(context);
    }

    public static float pxToDp(Context context, int px) {
        return px / density(context);
    }

    /** dp to whole pixels with the system density, for callers without a context. */
    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics().widthPixels;
    }

    private static float density(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics().density;
    }
}
