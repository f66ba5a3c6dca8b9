/*
 * Forwards red-dialog lifecycle events to an IRedDialogCallback held only through a weak
 * reference, logging each event first. Events are dropped without error when the reference itself
 * is null or its target has been collected. Because the wrapper holds only the weak reference, it
 * does not by itself keep the real callback alive.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.WeakReference

class RedDialogCallbackWrapper(val inner: WeakReference<IRedDialogCallback>?) :
    IRedDialogCallback {
    companion object {
        const val TAG = "RedManager"
    }

    override fun notShow(reason: Reason?) {
        Logger.d(TAG, "now show: $reason")
        inner?.get()?.notShow(reason)
    }

    override fun onShow() {
        Logger.d(TAG, "onShow")
        inner?.get()?.onShow()
    }

    override fun onDismiss() {
        Logger.d(TAG, "onDismiss")
        inner?.get()?.onDismiss()
    }

    override fun onOkClick() {
        Logger.d(TAG, "onOkClick")
        inner?.get()?.onOkClick()
    }

    override fun onCloseClick() {
        Logger.d(TAG, "onCloseClick")
        inner?.get()?.onCloseClick()
    }

    override fun onEnd(endStatus: EndStatus, params: Map<String, String>?) {
        Logger.d(TAG, "onEnd: $endStatus, $params")
        inner?.get()?.onEnd(endStatus, params)
    }
}
