package com.bytedance.ug.sdk.luckycat.api.push;

/** How a local push attempt ended. */
public enum EndStatus {
    SHOWN,
    INTERCEPTED,
    NOT_SHOWN
}
