package com.telrevo.game

/** A request's result on the main thread: the parsed answer, or the error code and tips. */
interface RewardCallback3<T> {
    fun onSuccess(result: T)

    fun onError(code: Int, msg: String?)
}
