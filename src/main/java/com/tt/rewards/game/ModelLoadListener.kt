/*
 * Receives a loaded TaskModel, or an error code and message on failure.
 */
package com.tt.rewards.game

interface ModelLoadListener {

    fun onModelLoaded(model: TaskModel)

    fun onError(code: Int, msg: String)
}
