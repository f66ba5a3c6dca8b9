package com.tt.rewards.game;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * The surface events of a CoreVideoView, for the player that draws into it.
 */
public interface VideoCallback {
    void onSurfaceAvailable(Surface surface);

    void onSurfaceDestroyed(Surface surface);

    void onSurfaceSizeChanged(SurfaceTexture surfaceTexture, int width, int height);
}
