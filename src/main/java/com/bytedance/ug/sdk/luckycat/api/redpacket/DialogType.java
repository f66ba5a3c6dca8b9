/*
 * Two dialog kinds: a red packet dialog or a withdraw dialog.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket;

public enum DialogType {
    RED_PACKET,
    WITHDRAW
}
