/*
 * Shows a local push banner over an activity. tryShowPush reads the local push settings and asks
 * the host callback whether to intercept, then calls show. show builds a LocalPushView, attaches
 * it to the activity's WindowManager at the top of the screen and posts a Task that dismisses it
 * after the configured number of seconds. The host callback is reached only through a
 * PushCallbackWrapper: on each path it gets onEnd with NOT_SHOWN, INTERCEPTED or SHOWN, and a
 * click on the banner gives onClick, then onDismiss(CLICK). Each show call overwrites the view and
 * windowManager fields.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import org.json.JSONObject

/**
 * Holds only the most recently shown view. A second show() replaces view; each pending Task
 * dismisses the banner it was scheduled for.
 */
object LocalPushManager {
  /**
   * Read only after show has assigned it; reading it before the first show throws
   * UninitializedPropertyAccessException.
   */
  lateinit var view: LocalPushView
  lateinit var windowManager: WindowManager
  /** Set while the server settings say the user is blocked ("is_block"): no push shows. */
  @Volatile var blocked = false

  private class Task(private val target: LocalPushView) : Runnable {
    override fun run() {
      target.dismiss()
    }
  }

  fun show(context: Activity, title: String, content: String, delay: Int, schema: SchemaModel, listener: LocalPushView.LocalPushListener) {
    val activity = ZeusTransformUtils.wrapperContextForParams(context, Activity::class.java, "com.byted.rewards") as Activity
    val wrappedListener = ZeusTransformUtils.wrapperContextForParams(listener, LocalPushView.LocalPushListener::class.java, "com.byted.rewards") as LocalPushView.LocalPushListener

    // The view is built from the activity so that LocalPushView's one-argument constructor can
    // cast its context to Activity and keep a weak reference to it.
    view = LocalPushView(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.rewards") as Context)
    view.setTitle(title)
    view.setContent(content)
    // The tap target is the schema model turned into a string using the host and path from
    // LuckyCatConfigManager.
    view.setSchema(UrlUtils.toSchema(schema, LuckyCatConfigManager.getInstance().getSchemaHost(), LuckyCatConfigManager.getInstance().getSchemaPath()))
    view.setViewListener(wrappedListener)

    // The elvis throw stops a null service before the cast below, with the message of a failed
    // Kotlin cast.
    val windowService = activity.getSystemService(Context.WINDOW_SERVICE)
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.WindowManager")
    windowManager = ZeusTransformUtils.preCheckCast(windowService, WindowManager::class.java, "com.byted.rewards") as WindowManager

    // Full width, content height, anchored to the top, translucent; FLAG_NOT_FOCUSABLE keeps key
    // input with the activity beneath.
    val params = WindowManager.LayoutParams()
    params.width = WindowManager.LayoutParams.MATCH_PARENT
    params.height = WindowManager.LayoutParams.WRAP_CONTENT
    params.format = PixelFormat.TRANSLUCENT
    params.gravity = Gravity.TOP
    params.windowAnimations = ZeusTransformUtils.mapRes(R.style.LocalPushAnimation, "style", "LocalPushAnimation")
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

    windowManager.addView(ZeusTransformUtils.preCheckCast(view, View::class.java, "com.byted.rewards") as View?, ZeusTransformUtils.preCheckCast(params, ViewGroup.LayoutParams::class.java, "com.byted.rewards") as ViewGroup.LayoutParams)

    // delay is in seconds, so 5 becomes a 5000 ms post; Handler() binds to the calling thread's
    // Looper, so show must run on a thread that has one.
    Handler().postDelayed(ZeusTransformUtils.preCheckCast(Task(view), Runnable::class.java, "com.byted.rewards") as Runnable, (delay * 1000).toLong())
  }

  /**
   * The host's tryShowPush: the push that the settings' local_push_config gives (title, content, schema,
   * delay in seconds), unless it is off, the user is blocked or the host's callback intercepts it.
   */
  fun tryShowPush(activity: Activity, callback: AbsPushCallback?) {
    // A null callback is allowed; the wrapper then falls back to AbsPushCallback's own methods.
    val pushCallback = PushCallbackWrapper(callback)
    if (blocked || !SettingsManager.isLocalPushEnabled()) {
      pushCallback.onEnd(EndStatus.NOT_SHOWN)
      return
    }
    // The config string must parse as a JSON object or the JSONObject constructor throws; missing
    // keys give empty strings from optString.
    val config = JSONObject(SettingsManager.getLocalPushConfig())
    val model = PushModel(config.optString("title"), config.optString("content"), config.optString("schema"))
    if (pushCallback.onIntercept(model)) {
      pushCallback.onEnd(EndStatus.INTERCEPTED)
      return
    }
    // The delay falls back to 5 seconds when the config has no usable delay key.
    show(activity, model.title, model.content, config.optInt("delay", 5), SchemaModel.Builder().setUrl(model.schema).build(),
      object : LocalPushView.LocalPushListener {
        // The view's own show and dismiss events are not passed to the host; onShow and SHOWN are
        // sent right after show returns instead.
        override fun onShow() {}

        override fun onDismiss(manual: Boolean) {}

        override fun onClick() {
          pushCallback.onClick()
          pushCallback.onDismiss(DismissType.CLICK)
        }
      })
    // Reported as soon as addView has returned, not when the banner has finished appearing.
    pushCallback.onShow(model)
    pushCallback.onEnd(EndStatus.SHOWN)
  }
}
