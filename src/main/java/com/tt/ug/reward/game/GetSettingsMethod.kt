/*
 * Bridge entry "x.getSettings" at PROTECT access, with which settings are read, and how, left to a
 * subclass's execute. handle wraps params and callback, parses SettingsParams, and calls execute
 * with a SettingsCallbackImpl bound to this method only when the parse is non-null. That callback
 * converts a SettingsResult to a map for sendResult, or passes a failure code and message straight
 * to sendFailure.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils

/** 获取宿主配置项（具体读取由子类实现） */
abstract class GetSettingsMethod : BaseBridgeMethod() {

  override fun getName() = "x.getSettings"

  override val accessLevel: GameModule.AccessLevel
    get() = GameModule.AccessLevel.PROTECT

  abstract fun execute(params: SettingsParams, callback: SettingsCallback, type: PlatformType)

  interface SettingsCallback {
    fun onSuccess(result: SettingsResult, msg: String = "")

    fun onFailure(
            code: Int,
                    msg: String = ""
    )
  }

  class SettingsCallbackImpl(
          private val outer: GetSettingsMethod,
          resultCallback: GameModule.ResultCallback
  ) : SettingsCallback {
    private val callback =
            ZeusTransformUtils.wrapperContextForParams(
                    resultCallback,
                    GameModule.ResultCallback::class.java,
                    "com.byted.rewards"
            ) as
                    GameModule.ResultCallback

    override fun onSuccess(result: SettingsResult, msg: String) {
      val resultMap = SettingsResult.toMap(result)
      if (resultMap == null) {
        // A SettingsResult that toMap cannot turn into a map is reported as failure code -5,
        // distinct from the -3 used for unparsable params.
        outer.sendFailure(callback, -5)
        return
      }
      outer.sendResult(callback, resultMap, msg)
    }

    override fun onFailure(code: Int, msg: String) {
      outer.sendFailure(callback, code, msg)
    }
  }

  override val paramClass: Class<SettingsParams>
    get() = SettingsParams::class.java

  override val resultClass: Class<SettingsResult>
    get() = SettingsResult::class.java


  override fun handle(params: JsonObject, callback: GameModule.ResultCallback, type: PlatformType) {
      val wrappedParams = ZeusTransformUtils.wrapperContextForParams(params, JsonObject::class.java, "com.byted.rewards") as JsonObject
      val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, GameModule.ResultCallback::class.java, "com.byted.rewards") as GameModule.ResultCallback
      val settingsParams = SettingsParams.fromParams(wrappedParams)
      // Unparsable params end the call with failure code -3, and execute and the subclass are
      // never reached for that request.
      if (settingsParams == null) {
          sendFailure(wrappedCallback, -3)
          return
      }
      val settingsCallback = SettingsCallbackImpl(this, wrappedCallback)
      this.execute(settingsParams, settingsCallback, type)
  }
}
