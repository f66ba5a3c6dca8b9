package com.tt.ug.reward.game

/** Result of SigninDetailApi.fetchDetail (and, as DoneCallback, of SigninDoneApi.submit), on the main thread. */
interface DetailCallback {
    fun onSuccess(detail: SigninDetail)

    fun onFailure(code: Int, message: String?)
}
