/*
 * Base bridge method for the public x.publishEvent call. execute parses the raw JsonObject into
 * PublishEventParams and, if that fails, answers with code -3 without calling handle. Otherwise it
 * passes the parsed params to the subclass handle together with an adapter, so subclasses report
 * through PublishCallback and never use GameModule.ResultCallback directly.
 */
package com.tt.ug.reward.game

import com.tt.ug.le.game.BaseBridgeMethod

/**
 * Base handler for x.publishEvent.
 * Subclasses implement handle to customize event publishing behavior.
 */
abstract class PublishEventHandler : BaseBridgeMethod<PublishEventParams, CallbackResult>() {

    override val eventName: String = "x.publishEvent"

    override val access: GameModule.AccessLevel = GameModule.AccessLevel.PUBLIC

    override val paramsType: Class<PublishEventParams> = PublishEventParams::class.java

    override val resultType: Class<CallbackResult> = CallbackResult::class.java

    /**
     * Callback interface for publish event.
     */
    interface PublishCallback {
        /**
         * msg defaults to empty, so a subclass can report success with the result alone, as
         * PublishEventAction does.
         */
        fun onSuccess(result: CallbackResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }

    /**
     * Implementation of handle for PublishEventParams.
     */
    abstract fun handle(
        params: PublishEventParams,
        callback: PublishCallback,
        platformType: PlatformType
    )

    override fun execute(params: JsonObject, callback: GameModule.ResultCallback, platformType: PlatformType) {
        // parse returns null when eventName is missing or empty, or when timestamp is missing or
        // not numeric.
        val parsedParams = PublishEventParams.parse(params)
        if (parsedParams == null) {
            // invalid params
            sendResult(callback, -3)
            return
        }

        // The adapter holds this handler because sendResult is called on the handler, not on the
        // callback.
        val publishCallback = PublishCallbackAdapter(this, callback)
        handle(parsedParams, publishCallback, platformType)
    }

    /**
     * Callback adapter.
     */
    private class PublishCallbackAdapter(
        private val handler: PublishEventHandler,
        private val callback: GameModule.ResultCallback
    ) : PublishCallback {

        override fun onSuccess(result: CallbackResult, msg: String) {
            // The result is converted with CallbackResult.toMap before sending, so the bridge
            // receives its map form.
            handler.sendResult(callback, CallbackResult.toMap(result), msg)
        }

        override fun onFailure(code: Int, msg: String) {
            handler.sendResult(callback, code, msg)
        }
    }
}
