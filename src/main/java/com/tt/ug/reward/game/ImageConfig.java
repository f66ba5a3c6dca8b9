/*
 * Holds the settings for one image load and converts web objectFit values into ImageView scale
 * types.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;
import android.widget.ImageView;

public class ImageConfig {
    public String src;
    public ImageView.ScaleType objectFit = ImageView.ScaleType.CENTER;

    public int componentId;
    public String type;

    /**
     * Maps "contain" to FIT_CENTER, "cover" to CENTER_CROP, "none" to CENTER and "scale-down" to
     * CENTER_INSIDE. Null, empty and any other value, such as "fill", map to FIT_XY.
     */
    public static ImageView.ScaleType parseScaleType(String value) {
        if (TextUtils.isEmpty(value)) {
            return ImageView.ScaleType.FIT_XY;
        }

        switch (value) {
            case "contain":
                return ImageView.ScaleType.FIT_CENTER;
            case "cover":
                return ImageView.ScaleType.CENTER_CROP;
            case "none":
                return ImageView.ScaleType.CENTER;
            case "scale-down":
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.FIT_XY;
        }
    }
}
