package com.bytedance.ug.sdk.luckycat.api.redpacket;

/** How a red packet flow ended. */
public enum EndStatus {
    STATUS_UNKNOWN
}
