package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;

/** Told how a sign-in dialog ended: the screen it shows (may be null), a failure, or a close by the user. */
public interface ShowListener {
    void onSuccess(IExposeView view);

    void onFailed(int code, String message);

    void onClose();
}
