// Stand-in for the DP SDK's reward link (com.bytedance.sdk.dp, the maker's SDK, not served): plain; it is told
// whether the reward SDK is ready. The DP SDK shows no content here, so it does nothing with it.
package com.bytedance.sdk.dp;

public final class DPLuck {
    private DPLuck() {
    }

    public static void invokeLuckyCatInitCallback(boolean success) {
    }
}
