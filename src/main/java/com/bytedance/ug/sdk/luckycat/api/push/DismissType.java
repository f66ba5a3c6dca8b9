package com.bytedance.ug.sdk.luckycat.api.push;

/** How a local push went away. */
public enum DismissType {
    CLICK,
    TIMEOUT
}
