package com.bytedance.ug.sdk.luckycat.api.redpacket;

/** Why the red packet was not shown. */
public enum Reason {
    /** The server has no packet for this user (none, or already shown). */
    NO_RED_PACKET,
    /** The popup request failed. */
    REQUEST_FAILED
}
