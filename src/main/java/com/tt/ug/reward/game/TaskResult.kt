/*
 * Holds a ResultCode that stays UNKNOWN until withCode sets it; withCode returns the same instance
 * for chaining.
 */
package com.tt.ug.reward.game

class TaskResult internal constructor() : BaseResult() {
    var resultCode: ResultCode = ResultCode.UNKNOWN
        private set
    enum class ResultCode {
        AD_RIT_INVALID,
        LOAD_FAILED,
        VERIFY_FAILED,
        SUCCESS,
        UNKNOWN;
    }

    internal fun withCode(code: ResultCode): TaskResult {
        resultCode = code
        return this
    }

}
