/*
 * Callback that receives one integer count through onCount.
 */
package com.tt.ug.reward.game;

public interface CountListener {
    void onCount(int count);
}
