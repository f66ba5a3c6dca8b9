package com.bytedance.ug.sdk.luckycat.api.redpacket;

/** The host's callback for tryShowRedPacket. */
public interface IRedCallback {
}
