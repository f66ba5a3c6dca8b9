package com.tt.ug.le.game

import com.tt.ug.reward.game.GameModule
import com.tt.ug.reward.game.JsonObject

/** Base of the dial method "x.dial": the page's phone number comes in DialParams, the answer through Callback. */
abstract class BaseDialMethod : BaseBridgeMethod<DialParams, CallbackResult>() {
    override val eventName: String = "x.dial"
    override val access: GameModule.AccessLevel = GameModule.AccessLevel.PROTECT
    override val paramsType: Class<DialParams> = DialParams::class.java
    override val resultType: Class<CallbackResult> = CallbackResult::class.java

    interface Callback {
        fun onFailure(code: Int, msg: String)

        fun onSuccess(result: CallbackResult, msg: String = "")
    }

    abstract fun dial(params: DialParams, callback: Callback, type: PlatformType)

    override fun execute(params: JsonObject, callback: GameModule.ResultCallback, platformType: PlatformType) {
        // a missing phone number is invalid input (-3), as for the other x.* methods
        val dialParams = DialParams.from(params) ?: return sendResult(callback, -3)
        dial(dialParams, object : Callback {
            override fun onFailure(code: Int, msg: String) = sendResult(callback, code, msg)

            override fun onSuccess(result: CallbackResult, msg: String) = sendResult(callback, CallbackResult.toMap(result), msg)
        }, platformType)
    }
}
