/*
 * Declares a read-and-set active flag for objects that switch between two states.
 */
package com.tt.ug.reward.game;

public interface Toggleable {
    boolean isActive();

    void setActive(boolean active);
}
