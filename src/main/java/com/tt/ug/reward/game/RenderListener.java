package com.tt.ug.reward.game;

/**
 * Registered on a NativeRenderController; hasActiveListener() asks each one.
 */
public interface RenderListener {
    boolean isActive();
}
