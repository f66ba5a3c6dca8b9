/*
 * Packs a reward-video verification result into a JSONObject and sends it through EventLogger
 * under a fixed event name. The flags are encoded as 1 or 0.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public class RewardVerifyReporter {
    private static String verifyEventName = "reward_video_ad_verify";

    public static void reportRewardVerify(String rit, int rewardType, boolean isValid, boolean isAgain, int code) {
        JSONObject param = new JSONObject();
        try {
            param.put("rit", rit);
            param.put("is_valid", isValid ? 1 : 0);
            param.put("is_again", isAgain ? 1 : 0);
            param.put("code", code);
            param.put("reward_type", rewardType);
        } catch (Throwable throwable) {

        }

        EventLogger.INSTANCE.onEvent(verifyEventName, param);
    }
}
