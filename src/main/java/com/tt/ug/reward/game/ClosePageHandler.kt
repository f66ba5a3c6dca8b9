/*
 * Handles the close call from the web page. It asks the host's IViewListener whether to intercept
 * the close; if it does, it replies success and leaves the page open, and otherwise it replies and
 * finishes the Activity. Both host objects come from the context provider, and a missing one, or
 * any thrown error, fails with code 0.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.os.Build
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener

class ClosePageHandler : BaseBridgeMethod() {
    override fun handle(
        params: JsonObject,
        callback: GameModule.ResultCallback,
        type: PlatformType
    ) {
        try {
            val activity = getContextProvider()?.provide(Activity::class.java)
                ?: return sendFailure(callback, 0, "activity not provided in host")
            val viewListener = getContextProvider()?.provide(IViewListener::class.java)
                ?: return sendFailure(callback, 0, "viewListener not provided in host")

            //判断是否拦截返回
            val shouldInterceptBack = viewListener.interceptClose()
            if (shouldInterceptBack) {
                val result = mutableMapOf<String, Any>()
                sendResult(callback, result, "task tab close")
                return
            }

            // isDestroyed exists only from API 17, so older devices treat the activity as not
            // destroyed and rely on isFinishing alone.
            val isDestroyed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) activity.isDestroyed else false
            sendResult(callback, mutableMapOf(), "browser close")
            //关闭页面
            if (!activity.isFinishing && !isDestroyed) {
                activity.finish()
            }
        } catch (t: Throwable) {
            sendFailure(callback, 0, t.toString())
        }
    }

    override fun getName() = "luckycatClose"
}
