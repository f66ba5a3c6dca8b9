package com.tt.ug.reward.game

import com.tt.ug.le.game.BaseBridgeMethod

/**
 * Base handler for x.subscribeEvent.
 * Subclasses implement handle to subscribe the current container to the event.
 */
abstract class SubscribeEventHandler : BaseBridgeMethod<SubscribeEventParams, CallbackResult>() {

    override val eventName: String = "x.subscribeEvent"

    override val access: GameModule.AccessLevel = GameModule.AccessLevel.PUBLIC

    override val paramsType: Class<SubscribeEventParams> = SubscribeEventParams::class.java

    override val resultType: Class<CallbackResult> = CallbackResult::class.java

    interface SubscribeCallback {
        fun onSuccess(result: CallbackResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }

    abstract fun handle(params: SubscribeEventParams, callback: SubscribeCallback, platformType: PlatformType)

    /** For subclasses to drop what they subscribed. */
    open fun onDestroy() {}

    override fun execute(params: JsonObject, callback: GameModule.ResultCallback, platformType: PlatformType) {
        // an empty eventName or a missing timestamp is invalid input (-3)
        val parsedParams = SubscribeEventParams.parse(params) ?: return sendResult(callback, -3)
        handle(parsedParams, object : SubscribeCallback {
            override fun onSuccess(result: CallbackResult, msg: String) = sendResult(callback, CallbackResult.toMap(result), msg)

            override fun onFailure(code: Int, msg: String) = sendResult(callback, code, msg)
        }, platformType)
    }
}
