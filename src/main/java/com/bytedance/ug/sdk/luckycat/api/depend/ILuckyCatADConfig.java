package com.bytedance.ug.sdk.luckycat.api.depend;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;

import org.json.JSONObject;

/** Plays a reward video for the SDK and reports how it ended. */
public interface ILuckyCatADConfig {
    void startRewardVideoAd(Context context, String adRit, JSONObject extra, String enterFrom, IRewardVideoAdCallback callback);
}
