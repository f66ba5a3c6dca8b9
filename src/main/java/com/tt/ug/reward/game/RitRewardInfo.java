/*
 * Holds four immutable values: the constructor stores them as given, with no checks, and each
 * getter returns its field unchanged. The int customRewardType and the String rewardType are kept
 * side by side, independent of each other.
 */
package com.tt.ug.reward.game;

/**
 * The ad slot (rit) of a task and the reward its video grants.
 */
public class RitRewardInfo {
    private final String rit;
    private final int returnValue;
    private final int customRewardType;
    private final String rewardType;

    public RitRewardInfo(String rit, int returnValue, int customRewardType, String rewardType) {
        this.rit = rit;
        this.returnValue = returnValue;
        this.customRewardType = customRewardType;
        this.rewardType = rewardType;
    }

    public String getRit() {
        return rit;
    }

    public int getReturnValue() {
        return returnValue;
    }

    public int getCustomRewardType() {
        return customRewardType;
    }

    public String getRewardType() {
        return rewardType;
    }
}
