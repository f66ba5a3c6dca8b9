package com.bytedance.ug.sdk.luckycat.api.callback;

/**
 * The wallet after a reward: the amount and kind just granted, and the cash and score balances.
 */
public class CurrentRewardData {
    private final int rewardAmount;
    private final int rewardType;
    private final int cashBalance;
    private final int scoreBalance;

    public CurrentRewardData(int rewardAmount, int rewardType, int cashBalance, int scoreBalance) {
        this.rewardAmount = rewardAmount;
        this.rewardType = rewardType;
        this.cashBalance = cashBalance;
        this.scoreBalance = scoreBalance;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getCashBalance() {
        return cashBalance;
    }

    public int getScoreBalance() {
        return scoreBalance;
    }
}
