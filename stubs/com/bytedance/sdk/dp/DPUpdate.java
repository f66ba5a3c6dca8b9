// Stand-in for the DP SDK's update hook (com.bytedance.sdk.dp, the maker's SDK, not served): plain; it takes the
// extras the reward SDK hands over with a click. The DP SDK shows no content here, so it does nothing with them.
package com.bytedance.sdk.dp;

import java.util.Map;

public final class DPUpdate {
    private DPUpdate() {
    }

    public static void setExtraFromLuckycat(Map<String, String> extra) {
    }
}
