/*
 * Sends the user to the Alipay download page when Alipay is not installed. If Alipay is already
 * installed, the call fails with code 0. If opening the page throws, the call also fails with code
 * 0. If the host gives no Context, it fails with "context not provided in host".
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger

class GotoAlipayDownloadPageMethod : BaseBridgeMethod() {

    override fun handle(json : BridgeParams, callback: GameModule.ResultCallback, type: PlatformType) {
        Logger.d(
            "gotoAlipayDownloadPage", "${getName()} called with params $json"
        )

        val contextProviderFactory = getContextProvider()
        if (contextProviderFactory != null) {
            val context = contextProviderFactory.getService(Context::class.java)
            if (context != null) {
                // An installed Alipay counts as a failure, not a success, so the front end can
                // tell that no page was opened.
                if (AlipayHelper.isInstalled(context)) {
                    sendFailure(callback, 0, "Alipay had been installed.")
                    Logger.d(LOG_TAG, "Alipay already installed.")
                    return
                }
                // Every Throwable from opening the page is reported as a missing target activity,
                // whatever its real cause.
                try {
                    AlipayHelper.openDownloadPage(context)
                    val extra = LinkedHashMap<String, Any>()
                    // Success carries an empty data map; only the "success" message tells the
                    // front end what happened.
                    sendResult(callback, extra, "success")
                    Logger.d(LOG_TAG, "goto alipay download page success.")
                } catch (t: Throwable) {
                    sendFailure(callback, 0, "Not found target activity.")
                    Logger.d(LOG_TAG, "goto alipay download page failed. not found target activity.")
                }
                return
            }
        }
        sendFailure(callback, 0, "context not provided in host")
    }

    override fun getName(): String {
        return "gotoAlipayDownloadPage"
    }

    companion object {

        private val LOG_TAG = "GotoAlipayDownloadPageMethod"

        @JvmStatic
        private fun doNothing() {
        }
    }
}
