package com.bytedance.ug.sdk.luckycat.api.push;

/**
 * The host's hooks around a local push; each default does nothing, and onIntercept lets the push show.
 */
public abstract class AbsPushCallback {
    public boolean onIntercept(PushModel model) {
        return false;
    }

    public void onClick() {
    }

    public void onShow(PushModel model) {
    }

    public void onDismiss(DismissType dismissType) {
    }

    public void onEnd(EndStatus endStatus) {
    }
}
