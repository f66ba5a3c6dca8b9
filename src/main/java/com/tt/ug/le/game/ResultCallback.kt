package com.tt.ug.le.game

/** One answer of an Alipay step: the result, or null, with errCode 0 on success. */
interface ResultCallback<T> {
    fun onResult(result: T?, errCode: Int, errMsg: String?)
}
