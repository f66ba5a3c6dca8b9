/*
 * Receives a reward ad's completion, its reward data, or an error code and message.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface RewardAdCallback {

    public void onComplete();

    public void onReward(Map<String, Object> rewardInfo);

    public void onError(int errorCode, String errorMsg);

}
