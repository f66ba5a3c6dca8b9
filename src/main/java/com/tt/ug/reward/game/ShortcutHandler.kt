/*
 * Creates a home-screen shortcut that reopens the reward page. It answers the web page only when a
 * ShortcutCreatedEvent arrives on BusEventManager. handle registers a listener that holds soft
 * references to this handler and to the callback. It then builds a view intent aimed at
 * LuckyCatBrowserExposeStubProxy from the configured schema host and path, and asks ShortcutUtils
 * to create the shortcut. On the first such event, the listener unregisters itself and replies
 * success or failure based on the event's isExist flag.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.SoftReference

class ShortcutHandler : BaseBridgeMethod() {
    private val shortcutManager: BusEventManager = BusEventManager.getInstance()
    private val name = "createPageShortcut"

    override fun getName(): String {
        return name
    }

    override fun handle(
        params: JsonObject,
        callback: GameModule.ResultCallback,
        type: PlatformType
    ) {
        Logger.d(BridgeConstants2.TAG, "$name called with params $params")
        val context =
            getContextProvider()?.provide(Context::class.java) ?: return sendFailure(
                callback,
                0,
                "context not provided in host"
            )
        // Soft references let the handler and callback be collected while the request is pending;
        // if either is gone when the event arrives, no reply is sent.
        val shortcutCallback = ShortcutCallback(SoftReference(this), SoftReference(callback))
        shortcutManager.register(shortcutCallback)
        val shortcutIntent = createIntent(context)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val shortcutName = context.resources.getString(R.string.sign_up_to_get_gold_coin)
        val description = context.resources.getString(R.string.sign_up_to_get_gold_coin)
        // Every request uses this same fixed id.
        val shortcutId = "luckyCatShortcut"

        ShortcutUtils.createShortcut(context, shortcutIntent, shortcutId, shortcutName, description, null)
    }

    /**
     * Builds a schema URL for page type 2 with the title and status bars hidden and no encoding,
     * then wraps it in an ACTION_VIEW intent.
     */
    private fun createIntent(context: Context): Intent {
        val schemaModel = SchemaModel.Builder()
            .setPageType(2)
            .setHideBar(true)
            .setHideStatusBar(true)
            .setNeedEncode(false)
            .build()
        val url = UrlUtils.toSchema(
            schemaModel,
            LuckyCatConfigManager.getInstance().getSchemaHost(),
            LuckyCatConfigManager.getInstance().getSchemaPath()
        )
        Logger.i(name, "url : $url")
        // source=shortcut lets the opened page tell that it was launched from the shortcut.
        val uri = Uri.parse("$url&source=shortcut")
        val shortcutIntent = Intent(context, LuckyCatBrowserExposeStubProxy::class.java)
        shortcutIntent.setData(uri)
        shortcutIntent.setAction(Intent.ACTION_VIEW)
        BrowserIntentUtils.applyUriParams(shortcutIntent, uri)
        return shortcutIntent
    }

    private class ShortcutCallback(
        val outerRef: SoftReference<ShortcutHandler?>,
        val callbackRef: SoftReference<GameModule.ResultCallback?>
    ) : BusEventListener {
        override fun onEvent(event: BaseResult) {
            // Other event types are ignored and leave the listener registered.
            if (event is ShortcutCreatedEvent) {
                outerRef.get()?.let {
                    it.shortcutManager?.unregister(this)
                }
                val isSuccess = event.isExist
                if (isSuccess) {
                    callbackRef.get()?.let { callback: GameModule.ResultCallback ->
                        outerRef.get()
                            ?.sendResult(callback, mutableMapOf("result" to true), "Shortcut creation was success.")
                    }
                } else if (!isSuccess) {
                    callbackRef.get()?.let { callback: GameModule.ResultCallback ->
                        outerRef.get()?.sendFailure(callback, 0, "onFailed: shortcut not exist")
                    }
                }
            }
        }
    }
}
