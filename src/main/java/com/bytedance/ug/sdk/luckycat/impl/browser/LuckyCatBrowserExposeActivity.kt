/*
 * Opens a browser screen for a URI, hands that screen to a one-shot listener when it is created,
 * and then reports "show" and "dismiss" events to an event listener. Either startActivity overload
 * builds the intent from the URI, stores the caller's callback in the companion and launches.
 * onCreate then passes this instance, as an IExposeView, to the stored callback and overwrites the
 * field, so a callback reaches only the next created instance. The callback sits in a static
 * field, so a second launch before the first onCreate replaces the earlier callback.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BrowserIntentUtils
import com.tt.ug.reward.game.LuckyCatManager
import com.tt.ug.reward.game.SettingsManager

class LuckyCatBrowserExposeActivity : LuckyCatBrowserActivity(), IExposeView {
    companion object {
        const val TAG = "LuckyCatBrowserExposeActivity"
        /**
         * Shared by all launches: written by startActivity, then read and overwritten in onCreate.
         */
        private var exposedListener: IViewExposedListener? = null

        @JvmStatic
        fun startActivity(
            context: Context,
            realUri: Uri,
            callback: IViewExposedListener?
        ) {
            var context = context
            var callback = callback
            context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
            callback = ZeusTransformUtils.wrapperContextForParams(callback, IViewExposedListener::class.java, "com.byted.rewards") as IViewExposedListener?
            val intent = Intent(context, LuckyCatBrowserExposeActivity::class.java)
            intent.data = realUri
            // A launch from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK because there is
            // no calling task to join.
            if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            BrowserIntentUtils.applyUriParams(intent, realUri)
            // Stored before the launch call so the callback is already in place when the new
            // instance's onCreate runs.
            exposedListener = callback
            ZeusTransformUtils.startActivity(context, intent, "com.byted.rewards")
        }

        @JvmStatic
        fun startActivity(
            context: Context,
            realUri: Uri,
            callback: IViewExposedListener?,
            extraData: Bundle? = null
        ) {
            var context = context
            var callback = callback
            context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
            callback = ZeusTransformUtils.wrapperContextForParams(callback, IViewExposedListener::class.java, "com.byted.rewards") as IViewExposedListener?
            val intent = Intent(context, LuckyCatBrowserExposeActivity::class.java)
            intent.data = realUri
            // 在 非 Activity中startActivity，需要设置 FLAG_ACTIVITY_NEW_TASK
            if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            BrowserIntentUtils.applyUriParams(intent, realUri)
            exposedListener = callback
            // putExtras runs after applyUriParams, so if both supply the same key, the extraData
            // value wins.
            extraData?.let { intent.putExtras(it) }
            ZeusTransformUtils.startActivity(context, intent, "com.byted.rewards")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val ready = LuckyCatManager.getInstance().isReady
        if (!ready) {
            Logger.e(
                TAG,
                "LuckyCatBrowserExposeActivity finish condition: $ready"
            )
            finish()
        }
        // The callback receives this instance before super.onCreate runs, then the field is
        // overwritten with a cast of null.
        exposedListener?.onExpose(ZeusTransformUtils.preCheckCast(this, IExposeView::class.java, "com.byted.rewards") as IExposeView)
        exposedListener = ZeusTransformUtils.preCheckCast(null, IViewExposedListener::class.java, "com.byted.rewards") as IViewExposedListener?
        super.onCreate(savedInstanceState)
        // Fires only if mEventListener was assigned before this point.
        mEventListener?.onEvent("show", null)
    }

    override var mEventListener: IEventListener? = null
        set(value) {
            // Each assigned value passes through the wrapper before it is stored.
            field = ZeusTransformUtils.wrapperContextForParams(value, IEventListener::class.java, "com.byted.rewards") as IEventListener?
        }

    override fun registerListener(eventListener: IEventListener) {
        val listener: IEventListener =
            ZeusTransformUtils.wrapperContextForParams(eventListener, IEventListener::class.java, "com.byted.rewards") as IEventListener
        // Uses the IExposeView implementation, passing it the wrapped listener.
        super<IExposeView>.registerListener(listener)
    }

    override fun finish() {
        // "dismiss" is sent before super.finish, and the delegate's onActivityFinish runs after
        // it.
        mEventListener?.onEvent("dismiss", null)
        super.finish()
        browserDelegate?.let {
            it.onActivityFinish()
        }
    }

    override fun onBackBtnClick() {
        Logger.i(TAG, "onBackBtnClick")
        // The delegate may consume the back click only when the setting allows it
        if (!SettingsManager.isWebClose() || browserDelegate?.handleBackPress() != true) {
            super.onBackBtnClick()
        }
    }

    public override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onCreate")
    }
}
