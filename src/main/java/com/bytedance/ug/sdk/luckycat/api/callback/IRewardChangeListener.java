package com.bytedance.ug.sdk.luckycat.api.callback;

/** The host's listener for wallet changes, registered through the service. */
public interface IRewardChangeListener {
    /** The wallet as the server now has it. */
    void onRewardChanged(CurrentRewardData data);
}
