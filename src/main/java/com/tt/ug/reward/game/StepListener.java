/*
 * Callback that receives one integer step value through onStep.
 */
package com.tt.ug.reward.game;

public interface StepListener {
    void onStep(int step);
}
