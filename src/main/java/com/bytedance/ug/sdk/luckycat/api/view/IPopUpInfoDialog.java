package com.bytedance.ug.sdk.luckycat.api.view;

import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;

/**
 * The host's dialog; the SDK fills it, shows it and reacts to its buttons.
 */
public interface IPopUpInfoDialog {
    void initDialog(RedPacketPopUpInfo model, IPopUpInfoDialogCallback callback);

    void show();

    void dismiss();

    interface IPopUpInfoDialogCallback {
        void onDismiss();

        void onOkClick(boolean isClickMask);

        void onCloseClick();
    }
}
