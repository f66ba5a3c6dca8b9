package com.tt.ug.le.game

abstract class VibrateMethod : BaseBridgeMethod<VibrateParams, CallbackResult>() {
    override val moduleName: String = "x.vibrate"

    override val paramClass: Class<VibrateParams> get() = VibrateParams::class.java

    override val accessLevel: GameModule.AccessLevel = GameModule.AccessLevel.PROTECT

    override val resultClass: Class<CallbackResult> get() = CallbackResult::class.java

    override fun handle(params: BridgeParams, callback: GameModule.ResultCallback, type: PlatformType) {
        // Raw bridge params are converted and the host callback is wrapped here, so subclasses
        // only implement vibrate with typed values.
        vibrate(VibrateParams.from(params), VibrateCallback(this, callback), type)
    }

    abstract fun vibrate(params: VibrateParams, callback: Callback, type: PlatformType)

    interface Callback {
        // Omitted arguments report code 0 and an empty message.
        fun onFailure(code: Int = 0, msg: String = "")

        fun onSuccess(result: CallbackResult, msg: String = "")
    }
}
