package com.bytedance.pangrowth.reward.api;

import android.content.Context;

public interface IPangrowthPendantClickListener {
    /** True when the click was handled. */
    boolean onPangrowthPendantClick(Context context, boolean isLogin);
}
