/*
 * Declares the "x.vibrate" bridge method at PROTECT access level. Execute turns the generic
 * BridgeParams into VibrateParams and wraps the host's ResultCallback in a VibrateCallback, then
 * hands both to the subclass's vibrate.
 */
package com.tt.ug.le.game

import com.tt.ug.reward.game.GameModule

abstract class VibrateMethod : BaseBridgeMethod<VibrateParams, CallbackResult>() {
    override val eventName: String = "x.vibrate"

    override val paramsType: Class<VibrateParams> get() = VibrateParams::class.java

    override val access: GameModule.AccessLevel = GameModule.AccessLevel.PROTECT

    override val resultType: Class<CallbackResult> get() = CallbackResult::class.java

    override fun execute(params: BridgeParams, callback: GameModule.ResultCallback, type: PlatformType) {
        vibrate(VibrateParams.from(params), VibrateCallback(this, callback), type)
    }

    abstract fun vibrate(params: VibrateParams, callback: Callback, type: PlatformType)

    interface Callback {
        // Defaults let implementations call onFailure or onSuccess without supplying a code or
        // message.
        fun onFailure(code: Int = 0, msg: String = "")

        fun onSuccess(result: CallbackResult, msg: String = "")
    }
}
