// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk, the maker's ad SDK, not served): it hands
// out the ad loader. The host app initialises the real SDK; here nothing needs initialising.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final Manager MANAGER = new Manager();

    public static Manager getAdManager() {
        return MANAGER;
    }

    public static final class Manager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }

        public String getSDKVersion() {
            return "stand-in";
        }
    }
}
