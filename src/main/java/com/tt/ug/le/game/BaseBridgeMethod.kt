package com.tt.ug.le.game

import com.tt.ug.reward.game.DefaultListBase
import com.tt.ug.reward.game.GameModule
import com.tt.ug.reward.game.GameParams
import com.tt.ug.reward.game.JsonObject

/**
 * Base of the generic x.* bridge methods: typed params P and result R, named by eventName; execute takes the
 * page's call, getService reads what the page registered on the ContextProvider, and sendResult with a code
 * answers a failure.
 */
abstract class BaseBridgeMethod<P : GameParams, R : DefaultListBase> : com.tt.ug.reward.game.BaseBridgeMethod() {
    abstract val eventName: String
    abstract val access: GameModule.AccessLevel
    abstract val paramsType: Class<P>
    abstract val resultType: Class<R>

    abstract fun execute(params: JsonObject, callback: GameModule.ResultCallback, platformType: PlatformType)

    override fun getName(): String = eventName

    override val accessLevel: GameModule.AccessLevel
        get() = access
    override val paramClass: Class<out GameParams>
        get() = paramsType
    override val resultClass: Class<out DefaultListBase>
        get() = resultType

    override fun handle(params: JsonObject, listener: GameModule.ResultCallback, hostType: PlatformType) {
        execute(params, listener, hostType)
    }

    fun sendResult(callback: GameModule.ResultCallback, code: Int, msg: String = "") {
        sendFailure(callback, code, msg)
    }

    fun <T> getService(clazz: Class<T>): T? = getContextProvider()?.provide(clazz)
}
