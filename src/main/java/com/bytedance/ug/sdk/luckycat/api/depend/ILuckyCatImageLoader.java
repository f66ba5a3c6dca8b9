/*
 * Lets the SDK hand image display to the host.
 */
package com.bytedance.ug.sdk.luckycat.api.depend;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** The host's image loader. */
public interface ILuckyCatImageLoader {
    /**
     * Puts the image at url into imageView, given a placeholder drawable.
     */
    void loadImage(String url, ImageView imageView, Drawable placeholder);
}
