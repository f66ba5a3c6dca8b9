package com.tt.ug.le.game

import android.content.Context
import android.content.pm.PackageManager

/** Alipay on this device: whether its app is installed, and the authorisation of a signed request. */
object AlipayHelper {
    private const val PACKAGE = "com.eg.android.AlipayGphone"

    @JvmStatic
    fun isAlipayInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(PACKAGE, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The authorisation runs in the Alipay SDK, which this build doesn't hold (AlipayApi.isApiExist): it fails. */
    @JvmStatic
    fun requestAuth(sign: String?, callback: ResultCallback<AlipayAuthBean>) {
        callback.onResult(null, -1, "alipay sdk not found")
    }
}
