/*
 * Declares a single callback that receives a TaskResult.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.TaskResult

/**
 * 结果回调。
 */
interface ResultListener {
    fun onResult(result: TaskResult)
}
