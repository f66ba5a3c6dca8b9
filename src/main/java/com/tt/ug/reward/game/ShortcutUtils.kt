/*
 * createShortcut builds the shortcut from the id, labels, intent and optional icon and asks the
 * launcher to pin it, while hasShortcut looks the id up among pinned shortcuts; both give false
 * below API 26, which lacks ShortcutManager.
 */
package com.tt.ug.reward.game

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.bytedance.ug.sdk.luckycat.impl.receiver.ShortcutReceiver

/** Pins a launcher shortcut; the system's answer reaches ShortcutReceiver. */
class ShortcutUtils {
    /**
     * Only pinned shortcuts are searched, so a dynamic shortcut with the same id counts as absent.
     */
    fun hasShortcut(context: Context, id: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.any { it.id == id }

    companion object {
        @JvmField
        val instance = ShortcutUtils()

        /** False when the launcher takes no pin request (before Android 8 or unsupported). */
        @JvmStatic
        fun createShortcut(context: Context, intent: Intent, id: String, name: String, description: String, icon: Icon?): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false
            }
            val manager = context.getSystemService(ShortcutManager::class.java)!!
            if (!manager.isRequestPinShortcutSupported) {
                return false
            }
            val builder = ShortcutInfo.Builder(context, id).setShortLabel(name).setLongLabel(description).setIntent(intent)
            icon?.let { builder.setIcon(it) }
            // Android 12 and later reject a PendingIntent without a mutability flag, hence
            // FLAG_IMMUTABLE.
            val answer = PendingIntent.getBroadcast(context, 0, Intent(context, ShortcutReceiver::class.java), PendingIntent.FLAG_IMMUTABLE)
            // True only means the request was handed to the launcher; the user's choice arrives
            // later through the receiver.
            return manager.requestPinShortcut(builder.build(), answer.intentSender)
        }
    }
}
