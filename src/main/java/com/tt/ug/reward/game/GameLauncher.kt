/*
 * Opens a mini-game scheme through PangrowthGameSDK, and only on Lollipop or later. When the
 * appbrand so is already available, the scheme opens at once. Otherwise a background thread
 * requests the download and the scheme is not opened; nothing in this flow opens it after the
 * download, so openScheme has to be called again. The install callback only logs success, progress
 * and failure.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.os.Build
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback
import com.bytedance.pangolin.game.PangrowthGameSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger

object GameLauncher {
    const val TAG = "GameDefaultImpl"
    fun openScheme(activity: Activity, schema: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (PangrowthGameSDK.appbrandSoReady()) {
            // 发现So已存在，立即启动小程序
            openFromSchema(activity, schema)
        } else {
            downloadAppbrandSo()
        }
    }

    fun openFromSchema(activity: Activity, scheme: String) {
        PangrowthGameSDK.openFromSchema(activity, scheme)
    }

    fun downloadAppbrandSo() {
        Logger.d("luckycat", "downloadAppbrandSo")
        SoDownloadThread().start()
    }

    /**
     * Runs tryDownloadSo off the calling thread; each openScheme call made while the so is missing
     * starts a new thread.
     */
    private class SoDownloadThread : Thread() {
        override fun run() {
            super.run()
            PangrowthGameSDK.tryDownloadSo(SoInstallCallback())
        }

        internal class SoInstallCallback : InstallStatusCallback {
            override fun onSuccess(statusCode: Int) {
                Logger.d("luckycat", "onSuccess")
            }

            override fun onProgress(size: Int, progress: Int) {
                Logger.d("luckycat", "progressNum:$progress")
            }

            override fun onFailed(statusCode: Int, message: String) {
                Logger.e("luckycat", "onFailed")
            }
        }
    }
}
