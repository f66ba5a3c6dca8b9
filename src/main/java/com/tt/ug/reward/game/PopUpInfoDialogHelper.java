/*
 * Binds a red-packet pop-up dialog to its info and a callback, then shows it, logging show, ok and
 * close events under "pop_up". The constructor wraps the activity and the dialog for
 * "com.byted.rewards". Only for a non-null dialog does it call initDialog with an anonymous
 * callback. show displays the dialog when present and reports the show event either way. An ok
 * click that isn't a mask tap also opens the info's redirectUrl through LuckyCatManager with the
 * wrapped activity.
 */
package com.tt.ug.reward.game;

import android.app.Activity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;

public class PopUpInfoDialogHelper {
    private RedPacketPopUpInfo redPacketInfo;
    private IPopUpInfoDialog dialog;

    public PopUpInfoDialogHelper(Activity context, RedPacketPopUpInfo redPacketInfo, IPopUpInfoDialog dialog) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "com.byted.rewards");
        // A final copy of the wrapped activity that the callback can capture for openSchema.
        final Activity wrappedActivity = context;
        dialog = (IPopUpInfoDialog) ZeusTransformUtils.wrapperContextForParams(dialog, IPopUpInfoDialog.class, "com.byted.rewards");
        this.redPacketInfo = redPacketInfo;
        final IPopUpInfoDialog wrappedDialog = dialog;
        this.dialog = dialog;
        if (this.dialog != null) {
            this.dialog.initDialog(redPacketInfo, new IPopUpInfoDialog.IPopUpInfoDialogCallback() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onOkClick(boolean isClickMask) {
                    if (wrappedDialog != null) {
                        wrappedDialog.dismiss();
                    }
                    EventReporter3.reportOk("pop_up");
                    if (!isClickMask) {
                        // redirectUrl is read when the button is clicked, from the info passed in,
                        // not at construction.
                        LuckyCatManager.getInstance().openSchema(wrappedActivity, redPacketInfo.redirectUrl);
                    }
                }

                @Override
                public void onCloseClick() {
                    if (wrappedDialog != null) {
                        wrappedDialog.dismiss();
                    }
                    EventReporter3.reportClose("pop_up");
                }
            });
        }
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
        EventReporter3.reportShow("pop_up");
    }
}
