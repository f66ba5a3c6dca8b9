package com.tt.ug.le.game

internal class VibrateCallback(
    private val method: VibrateMethod,
    private val callback: GameModule.ResultCallback,
) : VibrateMethod.Callback {
    override fun onFailure(code: Int, msg: String) {
        method.callback(callback, code, msg)
    }

    override fun onSuccess(result: CallbackResult, msg: String) {
        // Success results are flattened with CallbackResult.toMap before reaching the host
        // callback.
        method.callback(callback, CallbackResult.toMap(result), msg)
    }
}
