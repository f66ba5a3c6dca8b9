/*
 * Bridge entry "x.getAppInfo" at PROTECT access, with the actual data gathering left to a
 * subclass's execute. handle wraps the incoming params and ResultCallback, builds AppInfoParams
 * from the params, and gives execute an AppInfoCallbackImpl bound to this method. The subclass
 * then reports through that callback. onSuccess turns the AppInfoResult into a map and forwards it
 * with sendResult, while onFailure passes its code and message to sendFailure.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

/** 获取宿主 App 基础信息（appName/versionName/osVersion/osName/deviceModel） */
abstract class GetAppInfoMethod : BaseBridgeMethod() {

    override fun getName() = "x.getAppInfo"

    override val accessLevel: GameModule.AccessLevel
        get() = GameModule.AccessLevel.PROTECT

    abstract fun execute(params: AppInfoParams, callback: AppInfoCallback, type: PlatformType)

    interface AppInfoCallback {
        // msg defaults to empty, so implementations may call onSuccess(result) with no message.
        fun onSuccess(result: AppInfoResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }

    class AppInfoCallbackImpl(
        private val outer: GetAppInfoMethod,
        resultCallback: GameModule.ResultCallback
    ) : AppInfoCallback {
        private val callback = ZeusTransformUtils.wrapperContextForParams(resultCallback, GameModule.ResultCallback::class.java, "com.byted.rewards") as GameModule.ResultCallback

        override fun onFailure(code: Int, msg: String) {
            outer.sendFailure(callback, code, msg)
        }

        override fun onSuccess(result: AppInfoResult, msg: String) {
            val resultMap = AppInfoResult.toMap(result)
            // If AppInfoResult.toMap yields null, the page gets failure code -5 instead of a
            // result, so a subclass's success can still reach the page as a failure.
            if (resultMap == null) {
                outer.sendFailure(callback, -5)
                return
            }
            outer.sendResult(callback, resultMap, msg)
        }
    }

    override val paramClass: Class<AppInfoParams>
        get() = AppInfoParams::class.java
    override val resultClass: Class<AppInfoResult>
        get() = AppInfoResult::class.java

    override fun handle(params: JsonObject, callback: GameModule.ResultCallback, type: PlatformType) {
        val wrappedParams = ZeusTransformUtils.wrapperContextForParams(params, JsonObject::class.java, "com.byted.rewards") as JsonObject
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, GameModule.ResultCallback::class.java, "com.byted.rewards") as GameModule.ResultCallback
        val appInfoParams = AppInfoParams.fromParams(wrappedParams)
        val appInfoCallback = AppInfoCallbackImpl(this, wrappedCallback)
        this.execute(appInfoParams, appInfoCallback, type)
    }
}
