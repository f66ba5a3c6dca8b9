package com.tt.ug.reward.game;

/** The ad a reward video plays: its ad key. */
public class RewardAdInfo {
    private final String adKey;

    public RewardAdInfo(String adKey) {
        this.adKey = adKey;
    }

    public String getAdKey() {
        return adKey;
    }
}
