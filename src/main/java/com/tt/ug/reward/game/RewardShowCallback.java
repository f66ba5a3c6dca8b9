/*
 * Reports each stage of showing a reward ad: shown, reward granted, video complete, skip, mute,
 * close and error. Each report carries a success flag.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface RewardShowCallback {

    public void onShown(boolean isSuccess);

    public void onReward(Map<String, Object> rewardInfo, boolean isSuccess);


    public void onVideoComplete(boolean isSuccess);


    public void onSkip(boolean isSuccess);

    public void onMute(boolean isSuccess);

    public void onClose(boolean isSuccess);

    public void onError(int errorCode, String errorMsg, boolean isSuccess);
}
