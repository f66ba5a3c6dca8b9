// Stand-in for the APM event log (com.apm.applog, the maker's APM SDK, not served): plain; it keeps its config
// and sends no events.
package com.apm.applog;

import android.content.Context;

public final class AppLog {
    private final InitConfig config;

    private AppLog(InitConfig config) {
        this.config = config;
    }

    public static AppLog init(Context context, InitConfig config) {
        return new AppLog(config);
    }

    /** The launch event would go to the APM backend; there is none here. */
    public void onLaunchEvent() {
    }
}
