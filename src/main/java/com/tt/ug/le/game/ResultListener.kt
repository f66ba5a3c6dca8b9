package com.tt.ug.le.game

/**
 * 结果回调。
 */
interface ResultListener {
    fun onResult(result: TaskResult)
}
