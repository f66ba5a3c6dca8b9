/*
 * Builds the sign-in pendant for the LuckyCat pendant API: createPendantView first checks that the
 * given context resolves to an activity and reports a failure through the callback if not.
 * Otherwise it hands back a wrapper whose getView links the view's end callback to whichever
 * IEventListener has been registered.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener

object SigninPendantProvider {
    
    private class SigninPendantView(private val pendantView: SigninPendantViewImpl) : ISigninPendantView {
        /**
         * Holds the last listener passed to registerEventListener; a later registration replaces
         * an earlier one.
         */
        private var eventListener: IEventListener? = null

        override fun getView(): View {
            // 注册签到挂件结束事件回调后返回挂件视图
            pendantView.setSigninPendantEventCallback(object : SigninEventCallback {
                override fun onEnd() {
                    // The listener is read when the end event fires, not when getView runs, so it
                    // can be registered before or after getView; with none registered the event is
                    // dropped.
                    eventListener?.onEvent("end", null)
                }
            })
            return pendantView
        }

        override fun registerEventListener(listener: IEventListener) {
            this.eventListener = listener
        }
    }

    fun createPendantView(
        context: Context,
        callback: IPendantViewCreatedCallback<ISigninPendantView>
    ) {
        val ctx = ActivityFinder.INSTANCE.findActivity(context)
        if (ctx == null) {
            // On this path onSuccess is never called and no view is created.
            callback.onFailed(-101, "need activity context.")
            return
        }
        val view = SigninPendantViewImpl(context)
        callback.onSuccess(SigninPendantView(view))
    }
}
