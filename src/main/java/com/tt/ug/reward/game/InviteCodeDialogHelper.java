/*
 * Binds an invite-code dialog to its model and a callback, then shows it, logging show, ok and
 * close events under "invitation_code". The constructor wraps the activity and the dialog for
 * "com.byted.rewards" and hands the callback to initDialog, so show must come after construction.
 * With a null dialog, both init and display are skipped, but show still reports its event. An ok
 * click that isn't a mask tap also opens the model's schema through LuckyCatManager using the
 * stored activity. A mask tap, like a close click, only dismisses and reports.
 */
package com.tt.ug.reward.game;

import android.app.Activity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;
import com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog;

public class InviteCodeDialogHelper {
    Activity activity;
    private IInviteCodeDialog dialog;
    private InviteCodeModel inviteCodeModel;
    private IInviteCodeDialog.IInviteCodeDialogCallback callback;

    public InviteCodeDialogHelper(Activity context, InviteCodeModel inviteCodeModel, IInviteCodeDialog dialog) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "com.byted.rewards");
        dialog = (IInviteCodeDialog) ZeusTransformUtils.wrapperContextForParams(dialog, IInviteCodeDialog.class, "com.byted.rewards");
        // Stored in a field so that the callback can reach it later through
        // InviteCodeDialogHelper.this.
        this.activity = (Activity) ZeusTransformUtils.wrapperContext2Activity(context, "com.byted.rewards");
        this.inviteCodeModel = inviteCodeModel;
        this.dialog = dialog;
        // A final copy of the wrapped dialog that the anonymous callback can capture for dismiss.
        final IInviteCodeDialog wrappedDialog = dialog;
        this.inviteCodeModel = inviteCodeModel;
        this.callback = new IInviteCodeDialog.IInviteCodeDialogCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onOkClick(boolean isClickMask) {
                if (wrappedDialog != null) {
                    wrappedDialog.dismiss();
                }
                EventReporter3.reportOk("invitation_code");
                if (!isClickMask) {
                    // The schema is read at click time from the constructor argument, not from the
                    // inviteCodeModel field.
                    String schema = inviteCodeModel.getSchema();
                    LuckyCatManager.getInstance().openSchema((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(InviteCodeDialogHelper.this.activity, "com.byted.rewards"), Activity.class, "com.byted.rewards"), schema);
                }
            }

            @Override
            public void onCloseClick() {
                if (wrappedDialog != null) {
                    wrappedDialog.dismiss();
                }
                EventReporter3.reportClose("invitation_code");
            }
        };
        if (this.dialog != null) {
            this.dialog.initDialog(inviteCodeModel, this.callback);
        }
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
        EventReporter3.reportShow("invitation_code");
    }
}
