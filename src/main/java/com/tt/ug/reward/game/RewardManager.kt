package com.tt.ug.reward.game

import android.content.Context
import android.util.Log
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.helper.AdclogHelper
import com.bytedance.applog.IDataObserver
import com.bytedance.sdk.dp.DPLuck
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * 管理 Reward SDK 的实例化和配置
 */
object RewardManager {

    class InitCallbackWrapper(callback: DpInitCallback?) : DpInitCallback {
        /**
         * The callback is wrapped under "com.byted.rewards", the same name used for the contexts
         * below.
         */
        private val callback: DpInitCallback? =
            ZeusTransformUtils.wrapperContextForParams(callback,
                DpInitCallback::class.java,
                "com.byted.rewards") as DpInitCallback?

        override fun onInitFinished(success: Boolean) {
            // The caller hears the result first, then the ready state is recorded, then LuckyCat
            // is notified.
            callback?.onInitFinished(success)
            setDpSdkReady(success)
            if (DpSdkStatus.getDpStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
                try {
                    // 仅在 DP SDK 版本不低于 4.1.0.1 时回调
                    val negotiateVersionSuccess = DPSdk.getVersion().compareTo("4.1.0.1") >= 0
                    if (negotiateVersionSuccess) {
                        DPLuck.invokeLuckyCatInitCallback(success)
                    }
                } catch (e: Exception) {
                    Log.e("PangrowthManager",
                        "The red packet maybe not appeared，cause dp sdk version is too low, please update. current version is " + DPSdk.getVersion())
                }
            }
        }

    }

    class ReportSecDepend internal constructor() : ISecDepend {
        override fun report(scene: String) {
            EventReporter2.report(null, null, scene)
        }
    }

    class DataObserver internal constructor() : IDataObserver {
        override fun onIdLoaded(deviceId: String?, installId: String?, ssid: String?) {
            // Both id callbacks lead to the same update, whichever arrives.
            onDidUpdatedStatic()
        }

        override fun onRemoteIdGet(
            resolve: Boolean,
            deviceId: String?,
            installId: String?,
            ssid: String?,
            clientUdid: String?,
            openUdid: String?,
            bdDid: String?
        ) {
            onDidUpdatedStatic()
        }

        /**
         * AB and settings changes are ignored.
         */
        override fun onAbVidsChange(vids: String?, extra: String?) {
        }

        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
        }

        override fun onRemoteConfigGet(changed: Boolean, settings: JSONObject?) {
        }
    }

    object LoggerCallback : Logger.ILoggerCallback {
        override fun onLog(level: Int, tag: String, message: String?, throwable: Throwable?) {
            AdclogHelper.onALogEvent(level, tag, message, throwable)
        }
    }

    object EventCallback : EventReporter2.EventListener {
        override fun onEvent(eventName: String, json: JSONObject?) {
            EventTracker.reportEvent(eventName, json)
        }
    }

    object DpInitListener : DpInitCallback {
        override fun onInitFinished(success: Boolean) {
            Logger.d("PangrowthManager", "dpsdk init success: $success")
            val callback = initCallback
            // Nothing is posted if initCallback is unset at this moment; when posted, the result
            // is reported as true whatever success was.
            if (callback != null) {
                mainHandler.post(CallbackRunnable)
            }
            Logger.d("PangrowthManager", "init end")
        }

        object CallbackRunnable : Runnable {
            override fun run() {
                // initCallback is read again when the runnable runs on the main handler, not
                // captured at post time.
                val callback = initCallback!!
                callback.onInitResult(true)
            }
        }
    }

    class InitRunnable(private val config: RewardConfig, context: Context) : Runnable {

        /**
         * The context is wrapped once, at construction; StartRunnable instead wraps the stored
         * context each time it runs.
         */
        private val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "com.byted.rewards"
        ) as Context

        override fun run() {
            init(config, wrappedContext)
        }
    }

    object StartRunnable : Runnable {
        override fun run() {
            val config = rewardConfig
            val wrappedContext = ZeusTransformUtils.wrapperContext(context, "com.byted.rewards") as Context?
            init(config, wrappedContext!!)
        }
    }
}
