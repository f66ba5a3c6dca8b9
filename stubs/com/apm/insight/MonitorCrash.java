// Stand-in for the crash SDK's per-SDK crash monitor (com.apm.insight, the maker's APM SDK, not served): plain;
// it keeps its tags and reports nothing.
package com.apm.insight;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MonitorCrash {
    private final Map<String, String> tags = new HashMap<>();

    private MonitorCrash() {
    }

    public static MonitorCrash initSDK(Context context, String aid, int versionCode, String versionName,
                                       String[] packages, String[] filters) {
        return new MonitorCrash();
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }
}
