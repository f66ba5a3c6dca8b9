/*
 * Turns VibrateMethod.Callback events into replies on the module's ResultCallback by handing them
 * to the owning method's sendResult.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.GameModule

internal class VibrateCallback(
    private val method: VibrateMethod,
    private val callback: GameModule.ResultCallback,
) : VibrateMethod.Callback {
    override fun onFailure(code: Int, msg: String) {
        method.sendResult(callback, code, msg)
    }

    override fun onSuccess(result: CallbackResult, msg: String) {
        // Success results are converted to a map before sending.
        method.sendResult(callback, CallbackResult.toMap(result), msg)
    }
}
