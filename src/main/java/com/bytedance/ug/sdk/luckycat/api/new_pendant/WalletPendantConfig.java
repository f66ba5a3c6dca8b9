/*
 * A PendantConfig that adds a height in pixels, stored as given at construction; nothing here
 * checks that it is positive.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.content.Context;

public class WalletPendantConfig extends PendantConfig {
    private final int heightInPixel;

    public WalletPendantConfig(Context context, int heightInPixel) {
        super(context);
        this.heightInPixel = heightInPixel;
    }

    public int getHeightInPixel() {
        return heightInPixel;
    }
}
