/*
 * Told how a reward video from startRewardVideoAd ended, as RewardData or codes.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IRewardVideoAdCallback {
    void onRewardSuccess(RewardData rewardData);

    void onRewardFail(int errorCode, String errorMsg, int sdkErrorCode);
}
