package com.tt.ug.reward.game

import android.content.Context
import android.widget.TextView
import com.byted.rewards.R

/** The sign-in pendant: a click signs in on the server, which ends the pendant's task. */
class SigninPendantViewImpl(context: Context) : TextView(context) {
    private var callback: SigninEventCallback? = null

    init {
        PendantTasks.setUp(this, R.string.pangrowth_pendant_signin, R.color.pangrowth_pendant_signin, "sign_in") {
            callback?.onEnd()
        }
    }

    fun setSigninPendantEventCallback(callback: SigninEventCallback) {
        this.callback = callback
    }
}
