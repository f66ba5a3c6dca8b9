/*
 * Pluggable rendering for image components: creating, resetting, laying out views and loading
 * images into them.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;

public interface ImageRenderer {
    View createView(Context context);

    void resetView(View view);

    void layoutView(View view, int left, int top, int width, int height);

    void loadImage(View view, ImageConfig config, ImageResultContext resultContext);
}
