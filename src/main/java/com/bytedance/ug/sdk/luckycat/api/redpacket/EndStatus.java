package com.bytedance.ug.sdk.luckycat.api.redpacket;

/** How a red packet flow ended. */
public enum EndStatus {
    STATUS_UNKNOWN,
    /** The packet was opened and its reward shown. */
    STATUS_SUCCESS,
    /** Opening failed (login or the open request). */
    STATUS_FAIL,
    /** The user closed the packet without opening it. */
    STATUS_CLOSE
}
