/*
 * Builds four kinds of pendant view (an app task, treasure box, meal and sign-in) and hands each
 * to the caller's callback. Each loader creates its view and registers it with
 * PendantExposureTracker. It passes a lambda that logs a do_task_show event named for that
 * pendant, then calls onSuccess. When a precondition fails, onFailed is called instead and no view
 * is built or tracked.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView

object PendantLauncher {

  /**
   * 配置任务的挂件。
   * @params taskKey 任务key
   * @params callback 回调
   * */
  fun loadAppPendant(
    context: Context,
    taskKey: String,
    callback: IPendantViewCreatedCallback<IAppPendantView>
  ) {
    // Null covers missing task data, a missing task entry, an empty icon_url and any parse error;
    // all of these end in onFailed.
    val iconUrl = IconUrlReader(taskKey).getIconUrl()
    if (iconUrl != null) {
      val appView = AppPendantViewImpl(context, taskKey, iconUrl)
      // Here task_name is the caller's task key, unlike the fixed names the other three loaders
      // log.
      PendantExposureTracker.track(appView) {
        EventLogger.logEvent("do_task_show", "task_name" to taskKey)
      }
      callback.onSuccess(object : IAppPendantView{
        override fun getView(): View = appView
      })
    } else {
      callback.onFailed(-102, "")
    }
  }

  /**
   * 展示宝箱挂件
   * @params context 上下文 必须是 Activity
   * @params callback 回调
   */
  fun loadTreasureBoxPendant(
    context: Context,
    callback: IPendantViewCreatedCallback<ITreasureBoxPendantView>
  ) {
    // The treasure, meal and sign-in loaders check this before building anything. When no Activity
    // is found from the context, they report -101 and return early.
    if (ActivityFinder.INSTANCE.findActivity(context) == null) {
      callback.onFailed(-101, "need activity context.")
      return
    }
    val treasureView = TreasureBoxViewImpl(context)
    PendantExposureTracker.track(treasureView) {
      EventLogger.logEvent(
        "do_task_show",
        "task_name" to "treasure"
      )
    }
    callback.onSuccess(object: ITreasureBoxPendantView{
      override fun getView(): View? = treasureView

      // refresh goes straight to the same view instance that getView returns.
      override fun refresh() {
        treasureView.refresh()
      }
    })
  }

  /**
   * 展示就餐挂件
   * @params context 上下文 必须是 Activity
   * @params callback 回调
   */
  fun loadMealPendant(
    context: Context,
    callback: IPendantViewCreatedCallback<IMealPendantView>
  ) {
    if (ActivityFinder.INSTANCE.findActivity(context) == null) {
      callback.onFailed(-101, "need activity context.")
      return
    }
    val mealView = MealPendantViewImpl(context)
    PendantExposureTracker.track(mealView) {
      EventLogger.logEvent(
          "do_task_show",
          "task_name" to "meal"
      )
    }
    // The wrapper links the view's end callback to the registered listener once getView is called.
    callback.onSuccess(MealPendantView(mealView))
  }

  /**
   * 展示签到挂件
   * @params context 上下文 必须是 Activity
   * @params callback 回调
   */
  fun loadSigninPendant(
    context: Context,
    callback: IPendantViewCreatedCallback<ISigninPendantView>
  ) {
    if (ActivityFinder.INSTANCE.findActivity(context) == null) {
      callback.onFailed(-101, "need activity context.")
      return
    }
    val signinView = SigninPendantViewImpl(context)
    PendantExposureTracker.track(signinView) {
      EventLogger.logEvent(
          "do_task_show",
          "task_name" to "sign_in"
      )
    }
    callback.onSuccess(SigninPendantView(signinView))
  }
}
