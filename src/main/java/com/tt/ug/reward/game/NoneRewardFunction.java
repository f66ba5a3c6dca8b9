/*
 * A reward ad implementation that performs no loading or showing. Both methods wrap their
 * arguments through ZeusTransformUtils and log an error-level line naming the reward type. Neither
 * method calls its callback. A caller waiting on onLoaded, onShown or onError therefore never
 * receives a response.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;

public class NoneRewardFunction extends BaseRewardAd {
    private static final String TAG = "NoneReward";

    /**
     * The rit string is handed to BaseRewardAd unchanged.
     */
    public NoneRewardFunction(String rit) {
        super(rit);
    }


    @Override
    public void loadReward(String rewardType,
                           Map<String, String> extra,
                           RewardLoadCallback callback) {
        Map wrappedExtra = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "com.byted.rewards");
        RewardLoadCallback wrappedCallback = (RewardLoadCallback) ZeusTransformUtils.wrapperContextForParams(callback, RewardLoadCallback.class, "com.byted.rewards");

        // No RewardLoadCallback method is invoked after this log line.
        Logger.e(TAG, "load rit:" + rewardType + " default implementation");
    }


    @Override
    public void showReward(String rewardType,
                           Context activity,
                           RewardShowCallback rewardCallback) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(activity, Context.class, "com.byted.rewards");
        RewardShowCallback wrappedCallback = (RewardShowCallback) ZeusTransformUtils.wrapperContextForParams(rewardCallback, RewardShowCallback.class, "com.byted.rewards");
        Logger.e(TAG, "show rit:" + rewardType + " default implementation");
    }

}
