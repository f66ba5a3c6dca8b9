package com.tt.ug.reward.game;

import android.content.Context;

import java.util.Map;

/** A reward ad for one ad slot (rit): load it, then show it. */
public abstract class BaseRewardAd {
    protected final String rit;

    public BaseRewardAd(String rit) {
        this.rit = rit;
    }

    public abstract void loadReward(String rewardType, Map<String, String> extra, RewardLoadCallback callback);

    public abstract void showReward(String rewardType, Context activity, RewardShowCallback rewardCallback);
}
