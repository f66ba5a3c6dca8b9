// Stand-in for the second ad SDK's entry point (com.bykv.vk.openvk, the maker's ad SDK, not served): it hands out
// the ad loader. The host app initialises the real SDK; here nothing needs initialising.
package com.bykv.vk.openvk;

import android.content.Context;

public final class TTVfSdk {
    private static final Manager MANAGER = new Manager();

    public static Manager getVfManager() {
        return MANAGER;
    }

    public static final class Manager {
        public TTVfNative createVfNative(Context context) {
            return new TTVfNative(context);
        }

        public String getSDKVersion() {
            return "stand-in";
        }
    }
}
