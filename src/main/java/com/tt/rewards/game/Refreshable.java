/*
 * Declares a single no-argument refresh hook for implementing classes.
 */
package com.tt.rewards.game;

public interface Refreshable {

    void refresh();
}
