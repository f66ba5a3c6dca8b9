/*
 * Binds a profit-reminder dialog to its model and a callback, then shows it, logging show, ok and
 * close events under "profit_remind". The constructor wraps the activity and the dialog for
 * "com.byted.rewards", and only for a non-null dialog registers the callback through initDialog.
 * show displays the dialog when present and always reports. An ok click that isn't a mask tap also
 * opens the model's friend URL through LuckyCatManager. Close and mask taps only dismiss and
 * report.
 */
package com.tt.ug.reward.game;

import android.app.Activity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel;
import com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog;

public class ProfitRemindDialogHelper {
    ProfitRemindModel profitRemindModel;
    private IProfitRemindDialog dialog;

    public ProfitRemindDialogHelper(Activity context, ProfitRemindModel profitRemindModel, IProfitRemindDialog dialog) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "com.byted.rewards");
        final Activity wrappedActivity = context;
        dialog = (IProfitRemindDialog) ZeusTransformUtils.wrapperContextForParams(dialog, IProfitRemindDialog.class, "com.byted.rewards");
        this.profitRemindModel = profitRemindModel;
        final IProfitRemindDialog wrappedDialog = dialog;
        this.dialog = dialog;
        if (this.dialog != null) {
            this.dialog.initDialog(profitRemindModel, new IProfitRemindDialog.IProfitRemindDialogCallback() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onOkClick(boolean isClickMask) {
                    if (wrappedDialog != null) {
                        wrappedDialog.dismiss();
                    }
                    EventReporter3.reportOk("profit_remind");
                    if (!isClickMask) {
                        // The URL is read through the package-visible field at click time, so a
                        // model assigned to that field after construction is the one used.
                        LuckyCatManager.getInstance().openSchema(wrappedActivity, ProfitRemindDialogHelper.this.profitRemindModel.getFriendUrl());
                    }
                }

                @Override
                public void onCloseClick() {
                    if (wrappedDialog != null) {
                        wrappedDialog.dismiss();
                    }
                    EventReporter3.reportClose("profit_remind");
                }
            });
        }
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
        EventReporter3.reportShow("profit_remind");
    }
}
