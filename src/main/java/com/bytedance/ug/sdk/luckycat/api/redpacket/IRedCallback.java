package com.bytedance.ug.sdk.luckycat.api.redpacket;

/**
 * The host's callback for tryShowRedPacket: the red packet dialog's events (not shown, shown, open click,
 * dismissed, flow ended), as IRedDialogCallback names them.
 */
public interface IRedCallback extends IRedDialogCallback {
}
