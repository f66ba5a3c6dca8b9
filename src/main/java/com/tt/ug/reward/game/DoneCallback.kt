package com.tt.ug.reward.game

/** Result of SigninDoneApi.submit: the sign-in detail after signing in, or the failure. */
interface DoneCallback {
    fun onSuccess(detail: SigninDetail)

    fun onFailure(code: Int, message: String?)
}
