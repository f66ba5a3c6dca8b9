/*
 * Forwards trace section begin and end calls to TraceCompat only while the static switch is on; it
 * starts off.
 */
package com.tt.ug.reward.game;

import android.support.v4.os.TraceCompat;

public class TraceHelper {
    // 开关
    private static boolean enabled = false;

    public TraceHelper() {
    }

    public static void endSection() {
        if (enabled) {
                TraceCompat.endSection();
        }
    }

    public static void beginSection(String label) {
        if (enabled) {
                TraceCompat.beginSection(label);
        }
    }
}
