/*
 * Add/remove contract for RenderListener, implemented by NativeRenderController.
 */
package com.tt.ug.reward.game;

public interface RenderListenerRegistry {
    void addListener(RenderListener renderListener);

    void removeListener(RenderListener renderListener);
}
