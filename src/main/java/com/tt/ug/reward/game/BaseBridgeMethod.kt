package com.tt.ug.reward.game

/**
 * Base of the bridge methods that the page's bridge registers: a module named by getName() that reads the
 * services it needs from the ContextProvider and answers the page through the result callback, as
 * {code, msg, data} (code 1 for success).
 */
abstract class BaseBridgeMethod : GameModule {
    private var contextProvider: ContextProvider? = null

    abstract fun getName(): String

    override val moduleName: String
        get() = getName()

    override fun initialize(contextProvider: ContextProvider) {
        this.contextProvider = contextProvider
    }

    fun getContextProvider(): ContextProvider? = contextProvider

    fun sendResult(callback: GameModule.ResultCallback, data: Map<String, Any?>, msg: String = "success") {
        answer(callback, GameModule.CODE_SUCCESS, msg, data)
    }

    fun sendFailure(callback: GameModule.ResultCallback, code: Int, msg: String = "", data: Map<String, Any?> = emptyMap()) {
        answer(callback, code, msg, data)
    }

    private fun answer(callback: GameModule.ResultCallback, code: Int, msg: String, data: Map<String, Any?>) {
        callback.onResult(mapOf(GameModule.KEY_CODE to code, GameModule.KEY_MSG to msg, GameModule.KEY_DATA to data))
    }
}
