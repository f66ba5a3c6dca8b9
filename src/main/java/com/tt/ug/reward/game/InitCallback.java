/*
 * Fired by InitStateManager when its initialization is reported as finished.
 */
package com.tt.ug.reward.game;

public interface InitCallback {
    void onInit();
}
