/*
 * RedManager calls these on its callback as the flow goes; its onEnd passes null params.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket;

import java.util.Map;

public interface IRedDialogCallback {
    void notShow(Reason reason);

    void onShow();

    void onDismiss();

    void onOkClick();

    void onCloseClick();

    void onEnd(EndStatus endStatus, Map<String, String> params);
}
