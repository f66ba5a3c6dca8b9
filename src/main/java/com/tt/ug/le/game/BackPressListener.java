package com.tt.ug.le.game;

/**
 * True when the back press was used up here.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
