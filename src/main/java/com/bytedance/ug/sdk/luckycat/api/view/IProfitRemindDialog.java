package com.bytedance.ug.sdk.luckycat.api.view;

import com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel;

/**
 * The host's dialog; the SDK fills it, shows it and reacts to its buttons.
 */
public interface IProfitRemindDialog {
    void initDialog(ProfitRemindModel model, IProfitRemindDialogCallback callback);

    void show();

    void dismiss();

    interface IProfitRemindDialogCallback {
        void onDismiss();

        void onOkClick(boolean isClickMask);

        void onCloseClick();
    }
}
