package com.bytedance.pangrowth.reward.api;

/** Told when the SDK's init has finished. The init calls it as initFinished or as onInitResult. */
public interface IRewardInitCallback {
    void onInitResult(boolean success);

    default void initFinished(boolean success) {
        onInitResult(success);
    }
}
