/*
 * A PendantConfig that also carries a taskKey, fixed at construction alongside the context.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.content.Context;

public class AppPendantConfig extends PendantConfig {
    private final String taskKey;

    public AppPendantConfig(Context context, String taskKey) {
        super(context);
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }
}
