package com.tt.ug.reward.game

/** Result of SigninDetailApi.fetchDetail, on the main thread. */
interface DetailCallback {
    fun onSuccess(detail: SigninDetail)

    fun onFailure(code: Int, message: String?)
}
