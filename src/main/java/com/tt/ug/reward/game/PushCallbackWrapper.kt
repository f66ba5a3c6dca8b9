/*
 * Forwards each push callback to the host's AbsPushCallback when one was given, and otherwise to
 * AbsPushCallback's own implementation, logging every call under the "LocalPush" tag.
 * LocalPushManager.tryShowPush wraps the host callback in it, so a null callback needs no check at
 * each call site.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.utils.Logger

open class PushCallbackWrapper(val callback: AbsPushCallback?)  : AbsPushCallback() {
    override fun onIntercept(model: PushModel): Boolean {
        // The host's answer is returned as is; true makes tryShowPush end with INTERCEPTED without
        // showing anything.
        if (callback != null) {
            val ret = callback.onIntercept(model)
            Logger.d("LocalPush", "onIntercept by dev: $ret")
            return ret
        } else {
            Logger.d("LocalPush", "onIntercept default")
            return super.onIntercept(model)
        }
    }

    /**
     * Unlike onIntercept, which logs after forwarding so that its log carries the result, the
     * other methods log before forwarding.
     */
    override fun onClick() {
        Logger.d("LocalPush", "onClick")
        if (callback != null) {
            callback.onClick()
        } else {
            super.onClick()
        }
    }

    override fun onShow(model: PushModel) {
        Logger.d("LocalPush", "onShow: $model")
        if (callback != null) {
            callback.onShow(model)
        } else {
            super.onShow(model)
        }
    }

    override fun onDismiss(dismissType: DismissType) {
        Logger.d("LocalPush", "onDismiss: $dismissType")
        if (callback != null) {
            callback.onDismiss(dismissType)
        } else {
            super.onDismiss(dismissType)
        }
    }

    override fun onEnd(endStatus: EndStatus) {
        Logger.d("LocalPush", "onEnd: $endStatus")
        if (callback != null) {
            callback.onEnd(endStatus)
        } else {
            super.onEnd(endStatus)
        }
    }
}
