// Stand-in for the plug-in framework's component registry (com.bytedance.pangle, not served): it records
// which plug-in activities run on which host stub activity, so that the mapping can be read back.
package com.bytedance.pangle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentManager {
    private static final Map<String, String> ACTIVITY_STUBS = new LinkedHashMap<>();

    public static synchronized void registerActivity(String pluginName, String stubActivity, String[] activities) {
        for (String activity : activities) {
            ACTIVITY_STUBS.put(activity, stubActivity);
        }
    }

    /** Plug-in activity class name → host stub activity class name, in registration order. */
    public static synchronized Map<String, String> getActivityStubs() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(ACTIVITY_STUBS));
    }
}
