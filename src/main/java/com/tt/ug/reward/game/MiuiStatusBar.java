/*
 * Detects a MIUI system by probing for one of its classes. It also sets or clears that system's
 * dark status bar flag on a window through reflection, because those members are looked up by name
 * at run time.
 */
package com.tt.ug.reward.game;

import android.view.Window;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class MiuiStatusBar {
    private static boolean miuiChecked;
    private static boolean miuiFlag;

    public static boolean isMiui() {
        // The probe runs once. Its result, including a failed lookup, is kept in the two static
        // fields so later calls skip the class lookup.
        if (!miuiChecked) {
            try {
                if (ZeusTransformUtils.forName("miui.os.Build", "com.byted.rewards") != null) {
                    miuiFlag = true;
                }
            } catch (Exception e) {
            }
            miuiChecked = true;
        }
        return miuiFlag;
    }

    public static void setMiuiDarkStatusBar(boolean dark, Window window) {
        try {
            Class clazz = window.getClass();
            Class layoutParams = ZeusTransformUtils.forName("android.view.MiuiWindowManager$LayoutParams", "com.byted.rewards");
            int extraFlagField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE).invoke(window, Integer.valueOf(dark ? extraFlagField : 0), Integer.valueOf(extraFlagField));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
