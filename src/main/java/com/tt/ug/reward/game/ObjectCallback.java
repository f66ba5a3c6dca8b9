/*
 * Callback that receives a single Js2NativeEvent result.
 */
package com.tt.ug.reward.game;

public interface ObjectCallback {
    void onResult(Js2NativeEvent result);
}
