package com.bytedance.ug.sdk.luckycat.api.view;

import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;

/**
 * The host's dialog; the SDK fills it, shows it and reacts to its buttons.
 */
public interface IInviteCodeDialog {
    void initDialog(InviteCodeModel model, IInviteCodeDialogCallback callback);

    void show();

    void dismiss();

    interface IInviteCodeDialogCallback {
        void onDismiss();

        void onOkClick(boolean isClickMask);

        void onCloseClick();
    }
}
