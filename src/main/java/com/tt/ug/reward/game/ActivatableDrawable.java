/*
 * Adds an on/off flag to a painted drawable; the flag starts on, and the drawable redraws only
 * when the flag actually changes.
 */
package com.tt.ug.reward.game;

public abstract class ActivatableDrawable extends PaintedDrawable implements Toggleable {
    protected boolean enabled = true;

    ActivatableDrawable() {
    }

    public boolean isActive() {
        return this.enabled;
    }

    public void setActive(boolean active) {
        if (this.enabled != active) {
            this.enabled = active;
            invalidateSelf();
        }
    }
}
