/*
 * Fills AppInfoResult from the host's IHostContextDepend (app name, version name) and from
 * android.os.Build (OS version, device model), with osName fixed to "android". The depend is
 * looked up on every call. The first source is whatever this method's context provider supplies as
 * HostDependencies, and the fallback is the HostDependencies singleton. Success and failure both
 * go through the AppInfoCallback that GetAppInfoMethod.handle passes in.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.Build
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.pangle.transform.ZeusTransformUtils

/** 默认宿主实现：从 IHostContextDepend 读取应用名与版本号，并附带系统信息 */
class HostAppInfoMethod : GetAppInfoMethod() {

  /** 读取系统状态栏高度（px） */
  private fun getStatusBarHeight(context: Context): Int {
      // Looks up the platform's "status_bar_height" dimen by name in the "android" package and
      // converts it to whole pixels for the current display density.
      val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
      val identifier = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards"),
              "status_bar_height", "dimen", "android", "com.byted.rewards")
      return ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards").getDimensionPixelSize(identifier)
  }

  /** 优先使用当前上下文提供的依赖，否则回退到全局默认依赖 */
  private fun resolveHostContextDepend(): IHostContextDepend? {
      // provideContext may yield null, hence the nullable cast and the fallback to
      // HostDependencies.getInstance().
      val depends = ZeusTransformUtils.preCheckCast(getContextProvider()?.provide(HostDependencies::class.java), HostDependencies::class.java, "com.byted.rewards") as HostDependencies?
      return depends?.getContextDepend() ?: HostDependencies.getInstance()?.getContextDepend()
  }

  /** 优先使用当前上下文提供的依赖，否则回退到全局默认依赖 */
  private fun resolveHostLogDepend(): IHostLogDepend? {
      // Same two-step lookup as resolveHostContextDepend, but returning the log depend.
      val depends = ZeusTransformUtils.preCheckCast(getContextProvider()?.provide(HostDependencies::class.java), HostDependencies::class.java, "com.byted.rewards") as HostDependencies?
      return depends?.getLogDepend() ?: HostDependencies.getInstance()?.getLogDepend()
  }

  override fun execute(params: AppInfoParams, callback: AppInfoCallback, type: PlatformType) {
      val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, GetAppInfoMethod.AppInfoCallback::class.java, "com.byted.rewards") as GetAppInfoMethod.AppInfoCallback
      if (resolveHostContextDepend() != null) {
          val result = AppInfoResult()
          val depend = resolveHostContextDepend()
          if (depend != null) {
              result.appName = depend.appName
              result.versionName = depend.versionName
              // OS version and device model come from Build, not from the depend, so they are
              // filled in whenever a depend is found.
              result.osVersion = Build.VERSION.RELEASE
              result.osName = "android"
              result.deviceModel = Build.MODEL
          }
          wrappedCallback.onSuccess(result)
      } else {
          // With no depend from either source, the page gets code 0 and this message.
          wrappedCallback.onFailure(0, "hostContextDepend depend is null")
      }
  }
}
