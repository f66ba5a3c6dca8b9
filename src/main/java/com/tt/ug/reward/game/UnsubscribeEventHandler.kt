/*
 * Base bridge method for the public x.unsubscribeEvent call, following the same flow as the
 * publish handler. execute builds EventNameParams from the raw JsonObject and answers with code -3
 * without calling handle when that gives null. Otherwise it passes the params to the subclass
 * handle with an adapter, which sends success as the map from CallbackResult.toMap and failure as
 * a code and message, both through sendResult on the handler.
 */
package com.tt.ug.reward.game

import com.tt.ug.le.game.BaseBridgeMethod

/**
 * Base handler for x.unsubscribeEvent.
 * Subclasses implement handle to customize unsubscribe behavior.
 */
abstract class UnsubscribeEventHandler : BaseBridgeMethod<EventNameParams, CallbackResult>() {

    override val eventName: String = "x.unsubscribeEvent"

    override val access: GameModule.AccessLevel = GameModule.AccessLevel.PUBLIC

    override val paramsType: Class<EventNameParams> = EventNameParams::class.java

    override val resultType: Class<CallbackResult> = CallbackResult::class.java

    /**
     * Callback interface for unsubscribe event.
     */
    interface UnsubscribeCallback {
        /**
         * msg defaults to empty, so a subclass can report success with the result alone, as
         * UnsubscribeContainerHandler does.
         */
        fun onSuccess(result: CallbackResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }

    /**
     * Implementation of handle for EventNameParams.
     */
    abstract fun handle(
        params: EventNameParams,
        callback: UnsubscribeCallback,
        platformType: PlatformType
    )

    override fun execute(params: JsonObject, callback: GameModule.ResultCallback, platformType: PlatformType) {
        val parsedParams = EventNameParams.fromParams(params)
        if (parsedParams == null) {
            // invalid params
            sendResult(callback, -3)
            return
        }

        val unsubscribeCallback = UnsubscribeCallbackAdapter(this, callback)
        handle(parsedParams, unsubscribeCallback, platformType)
    }

    /**
     * Callback adapter.
     */
    private class UnsubscribeCallbackAdapter(
        private val handler: UnsubscribeEventHandler,
        private val callback: GameModule.ResultCallback
    ) : UnsubscribeCallback {

        override fun onSuccess(result: CallbackResult, msg: String) {
            handler.sendResult(callback, CallbackResult.toMap(result), msg)
        }

        /**
         * The failure code is passed through unchanged, so the subclass chooses its own codes.
         */
        override fun onFailure(code: Int, msg: String) {
            handler.sendResult(callback, code, msg)
        }
    }
}
