package com.bytedance.ug.sdk.luckycat.api.view

/**
 * A screen the SDK shows for the host (dialog, page); it reports "show" and "dismiss" to the listener set here.
 */
interface IExposeView {
    var mEventListener: IEventListener?

    fun registerListener(eventListener: IEventListener) {
        mEventListener = eventListener
    }

    fun registerListener() {
    }
}
