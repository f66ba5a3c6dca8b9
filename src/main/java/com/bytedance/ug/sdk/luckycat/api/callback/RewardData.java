package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * How a reward video ended: resultCode 2 means the reward was earned, 7 that it was not; isAwardAgain marks a
 * second award for the same video.
 */
public class RewardData {
    private final int resultCode;
    private final boolean awardAgain;

    public RewardData(int resultCode, boolean awardAgain) {
        this.resultCode = resultCode;
        this.awardAgain = awardAgain;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isAwardAgain() {
        return awardAgain;
    }
}
