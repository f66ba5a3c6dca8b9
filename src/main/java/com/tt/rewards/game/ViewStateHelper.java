package com.tt.rewards.game;

import android.view.View;

/**
 * Marks a video view paused (activated) or playing, for state drawables inside it.
 */
public class ViewStateHelper {
    public static void applyState(View view, boolean paused) {
        if (view != null) {
            view.setActivated(paused);
        }
    }
}
