/*
 * Receives every update that ModelUpdateDispatcher dispatches while this listener is registered.
 */
package com.tt.rewards.game;

public interface ModelUpdateListener {
    void onModelUpdate(ModelUpdate update);
}
