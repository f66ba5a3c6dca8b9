/*
 * One Handler bound to the main looper, made when the class loads and shared by all callers.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
