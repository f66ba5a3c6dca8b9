/*
 * Receives a broadcast, ignores its intent, and checks whether a shortcut with the id
 * "luckyCatShortcut" exists. It reports a ShortcutCreatedEvent carrying that result and logs it.
 */
package com.bytedance.ug.sdk.luckycat.impl.receiver

import android.content.Context
import android.content.Intent
import com.bytedance.pangle.receiver.PluginBroadcastReceiver
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.ShortcutCreatedEvent
import com.tt.ug.reward.game.ShortcutUtils

class ShortcutReceiver : PluginBroadcastReceiver() {

    companion object {
        private const val TAG = "ShortcutReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Wrap the host context so it resolves resources of the plugin package
        val appContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context?
        if (appContext != null) {
            // When the wrapped context is null, the check is skipped and nothing is reported or
            // logged.
            if (ShortcutUtils.instance.hasShortcut(appContext, "luckyCatShortcut")) {
                // Each branch builds a fresh event that differs only in the exist flag, so exactly
                // one report is sent per broadcast.
                val event = ShortcutCreatedEvent()
                event.setExist(true)
                event.report()
                Logger.i(TAG, "ShortcutReceiver : exist")
            } else {
                val event = ShortcutCreatedEvent()
                event.setExist(false)
                event.report()
                Logger.i(TAG, "ShortcutReceiver : not exist")
            }
        }
    }
}
