/*
 * Receives a ResultModel with its ResultData, or an error code and message.
 */
package com.tt.rewards.game

interface ResultListener {

    fun onResult(model: ResultModel, result: ResultData)

    fun onError(code: Int, msg: String)

}
