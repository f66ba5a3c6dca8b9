package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.view.View;

import com.bytedance.ug.sdk.luckycat.api.view.IEventListener;

public interface ISigninPendantView extends IPendantView {
    View getView();

    /** The listener gets "end" when the pendant's task ends. */
    void registerEventListener(IEventListener listener);
}
