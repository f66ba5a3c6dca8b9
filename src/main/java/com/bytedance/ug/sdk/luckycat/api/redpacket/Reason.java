package com.bytedance.ug.sdk.luckycat.api.redpacket;

/** Why the red packet was not shown. */
public enum Reason {
}
