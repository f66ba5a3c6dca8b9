package com.bytedance.pangrowth.reward.api;

import android.content.Context;

import com.bytedance.pangrowth.reward.DpSDKClickType;

import java.util.Map;

/**
 * The host's handlers for the SDK's buttons and schemas; each default does nothing.
 */
public abstract class AbsRedPackageFunc {
    public void clickDPButton(Context context, DpSDKClickType type, Map<String, String> params) {
    }

    public void clickMicroAppButton(Context context, String url) {
    }

    /** True when the host opened the schema itself. */
    public boolean openSchema(Context context, String schema) {
        return false;
    }

    public IPangrowthPendantClickListener pendantClickListenerProvider() {
        return null;
    }
}
