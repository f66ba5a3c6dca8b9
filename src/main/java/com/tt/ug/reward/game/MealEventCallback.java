package com.tt.ug.reward.game;

/** Told when the meal pendant's task has ended. */
public interface MealEventCallback {
    void onEnd();
}
