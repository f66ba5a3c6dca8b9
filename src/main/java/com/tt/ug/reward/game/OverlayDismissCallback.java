package com.tt.ug.reward.game;

/**
 * Told when the wallet overlay animation has ended. Callers implement it under either name; the wallet calls
 * onDismiss, which reaches onAnimEnd unless overridden.
 */
public interface OverlayDismissCallback {
    default void onDismiss() {
        onAnimEnd();
    }

    default void onAnimEnd() {
    }
}
