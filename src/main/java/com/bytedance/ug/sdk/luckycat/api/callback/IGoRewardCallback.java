package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;

import org.json.JSONObject;

import kotlin.Pair;

public interface IGoRewardCallback {
    /** The context given cannot show the task's screen (no Activity behind it). */
    Pair<Integer, String> CODE_CONTEXT_ILLEGAL = new Pair<>(-100, "context illegal");
    /** The user closed the task's screen. */
    Pair<Integer, String> CODE_USER_CANCEL = new Pair<>(-101, "user cancel");

    void onSuccess(JSONObject data, IExposeView exposeView);

    void onFail(int code, String msg);
}
