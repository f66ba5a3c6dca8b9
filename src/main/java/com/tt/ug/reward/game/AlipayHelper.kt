package com.tt.ug.reward.game

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Alipay on this device: whether it is installed, and its page in the app store. */
object AlipayHelper {
    private const val PACKAGE = "com.eg.android.AlipayGphone"

    @JvmStatic
    fun isInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(PACKAGE, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Throws ActivityNotFoundException when nothing opens the store page. */
    @JvmStatic
    fun openDownloadPage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PACKAGE"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
