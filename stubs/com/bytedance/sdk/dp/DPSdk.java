// Stand-in for the maker's content (DP) SDK (com.bytedance.sdk.dp, not served): plain. Its version is the lowest
// one the plug-in works with (RewardManager's check), as this stand-in offers what the plug-in calls of it.
package com.bytedance.sdk.dp;

public final class DPSdk {
    private DPSdk() {
    }

    public static String getVersion() {
        return "4.1.0.1";
    }
}
