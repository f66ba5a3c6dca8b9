/*
 * Outcome of SystemPedometer.syncTime: onSuccess once the time is set, onFailure when the request
 * fails.
 */
package com.tt.ug.reward.game;

public interface StartCallback {
    void onSuccess();

    void onFailure();
}
