package com.tt.ug.le.game

import android.content.Context
import com.tt.rewards.game.ResultCallback

/** Alipay on this device: whether its app is installed, and the authorisation of a signed request. */
object AlipayHelper {
    @JvmStatic
    fun isAlipayInstalled(context: Context): Boolean = com.tt.ug.reward.game.AlipayHelper.isInstalled(context)

    /** The authorisation runs in the Alipay SDK, which this build doesn't hold (AlipayApi.isApiExist): it fails. */
    @JvmStatic
    fun requestAuth(sign: String?, callback: ResultCallback<AlipayAuthBean>) {
        callback.onResult(null, -1, "alipay sdk not found")
    }
}
