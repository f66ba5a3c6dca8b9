package com.tt.ug.reward.game

/**
 * Outcome of a reward video started by CommonAdLoader: earned (result code 2), already given (7),
 * failed, and for a task video whether the reward was then dispatched.
 */
interface AdRequestCallback {
    fun onRewardSuccess(isAwardAgain: Boolean) {}

    fun onRewardAlreadyGiven(rewarded: Boolean) {}

    fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {}

    fun onRewardDispatched(isAwardAgain: Boolean) {}

    fun onRewardDispatchFail(isAwardAgain: Boolean) {}
}
