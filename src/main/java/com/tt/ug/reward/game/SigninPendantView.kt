/*
 * Wraps a sign-in pendant view so that its end callback reaches the listener as an "end" event.
 */
package com.tt.ug.reward.game

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener

class SigninPendantView(private val view: SigninPendantViewImpl) : ISigninPendantView {
  private var eventListener: IEventListener? = null

  override fun getView(): View? {
    // The callback reads the listener only when it fires, so a listener registered after getView
    // still receives events.
    view.setSigninPendantEventCallback(object : SigninEventCallback {
      override fun onEnd() {
        eventListener?.onEvent("end", null)
      }
    })
    return view
  }

  override fun registerEventListener(listener: IEventListener) {
    eventListener = listener
  }
}
