package com.tt.ug.reward.game;

/**
 * One item that a page placed in the native render layer, found by its render id.
 */
public interface NativeRenderItem {
    int getId();

    String getType();
}
