package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.content.Context;

/** What createPendantView needs: the context the pendant lives in. */
public class PendantConfig {
    private final Context context;

    public PendantConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
