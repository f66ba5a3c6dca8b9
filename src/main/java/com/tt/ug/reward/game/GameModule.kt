/*
 * Declares the contract for a game bridge module. The host calls handle with parsed JSON params
 * and the calling platform, and the module answers through ResultCallback with a map. That map
 * conventionally uses KEY_CODE, KEY_MSG and KEY_DATA, with one of the CODE_ values as the code.
 * initialize receives a ContextProvider, and release is an optional no-op hook.
 */
package com.tt.ug.reward.game

interface GameModule {
    // 返回Map结构
    interface ResultCallback {
        fun onResult(params: Map<String, Any>)
    }

    interface EventListener {
        fun onEvent(key: String, params: JsonObject)
    }

    /**
     * value holds the lowercase wire string for each level, e.g. PROTECT maps to "protect".
     */
    enum class AccessLevel(val value: String) {
        PUBLIC("public"),
        PRIVATE("private"),
        PROTECT("protect"),
        SECURE("secure")
    }

    companion object GameConstants {
        // 成功
        const val CODE_SUCCESS = 1
        /**
         * Zero sits between success (1) and the negative failure codes, so a sign check on the
         * code separates the three outcomes.
         */
        const val CODE_NONE = 0

        // 通用错误
        const val CODE_FAILURE = -1
        const val CODE_CANCELLED = -2
        const val CODE_PERMISSION_DENIED = -3
        const val CODE_INVALID_PARAM = -5
        const val CODE_NOT_SUPPORTED = -6
        const val CODE_TIMEOUT = -7
        const val CODE_NETWORK_ERROR = -8
        const val CODE_UNKNOWN = -1000
        // 默认字段
        const val KEY_CODE = "code"     // 通用code
        const val KEY_MSG = "msg"       // 通用msg
        const val KEY_DATA = "data"     // 通用data
    }
    val moduleName: String
    fun handle(params: JsonObject, listener: ResultCallback, hostType: PlatformType)
    fun initialize(contextProvider: ContextProvider)
    /**
     * Modules that do not override this report PRIVATE.
     */
    val accessLevel: AccessLevel
        get() = AccessLevel.PRIVATE
    val paramClass: Class<out GameParams>?
        get() = null
    val resultClass: Class<out DefaultListBase>?
        get() = null
    fun release() {}
}
