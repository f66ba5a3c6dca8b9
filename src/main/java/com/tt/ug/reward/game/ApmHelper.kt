/*
 * Sets up crash and event monitoring for the host app. init first checks whether the native crash
 * class can be loaded, and returns early when it cannot. Otherwise it starts Npth with per-host
 * parameters, then starts AppLog with common headers and the device id. Last, it creates the
 * MonitorCrash instance, tags it with the host app id and stores it in monitorCrash. Any Throwable
 * in these steps is logged and swallowed, so monitorCrash stays null if setup stops partway.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.util.Log
import com.apm.applog.AppLog
import com.apm.applog.InitConfig
import com.apm.insight.ICommonParams
import com.apm.insight.MonitorCrash
import com.apm.insight.Npth
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK

object ApmHelper {
    private const val TAG = "APMHelper"
    private const val CHANNEL = "reward_apm"
    private val CRASH_PACKAGES =
        arrayOf("com.bytedance.pangrowthsdk", "com.bytedance.pangrowth.reward", "com.bytedance.pangrowth.net", "com.bytedance.ug", "com.tt.ug.le.game", "com.bytedance.pangolin.game")
    private val CRASH_FILTERS = arrayOf<String>()
    /**
     * Null until init completes every step; it is assigned only after addTags, so a reader never
     * gets an untagged instance.
     */
    var monitorCrash : MonitorCrash? = null

    fun init(context: Context, appid: String) {
        val realContext = context
        if (!hasNativeCrashSdk()) {
            // The debug toast appears only once GameState.initialized is true; the error log is
            // written in every case.
            if (GameState.initialized) {
                DebugToast.show(realContext, "不包含apm crash sdk")
            }
            Log.e(TAG, "there is no apm crash sdk in runtime? is that match you expectation?")
            return
        }
        try {
            initNpth(realContext, appid)
            initAppLog(realContext, appid)
            val monitorCrash = MonitorCrash.initSDK(
                realContext, "YOUR_APM_AID", LuckyCatSDK.getPluginVersionCode(),
                LuckyCatSDK.getPluginVersionName(), CRASH_PACKAGES, CRASH_FILTERS
            )
            monitorCrash.addTags("host_appid",appid)
            this.monitorCrash = monitorCrash

        } catch (t: Throwable) {
            Log.d(TAG, "apm init error, check ignore", t)
        }

    }

    private fun initNpth(context: Context, appid: String) {
        Npth.init(context, CommonParams(appid))
    }

    private fun initAppLog(context: Context, appid: String) {
        val realContext = context
        val initConfig = InitConfig("YOUR_APM_AID", CHANNEL)
        initConfig.setSilenceInBackground(true)
        initConfig.putCommonHeader(HashMap<String, String>().apply {
            put("host_app_id", appid)
            put("sdk_version", LuckyCatSDK.getPluginVersionName())
        })
        initConfig.did = AppLogProxy.getDid()
        initConfig.isCustomLaunch = true
        AppLog.init(realContext, initConfig)
            .onLaunchEvent()
    }

    // 0 = not checked yet, 1 = native crash sdk present, 2 = absent
    private var nativeCrashState = 0

    /**
     * Caches the lookup in nativeCrashState so Class.forName runs only on the first call. For
     * example, if the class is absent, the first call sets the state to 2 and later calls return
     * false without reflection.
     */
    private fun hasNativeCrashSdk(): Boolean {
        if (nativeCrashState == 0) {
            nativeCrashState = try {
                Class.forName("com.apm.insight.nativecrash.NativeImpl")
                1
            } catch (t: ClassNotFoundException) {
                2
            }
        }
        return nativeCrashState == 1
    }


    /**
     * Gives Npth its ids and parameters when asked. The device and session ids are fetched from
     * AppLogProxy on each call. The common map is rebuilt each time, with appid under both aid and
     * host_appid and the plugin version name under both version keys. Plugin and patch info are
     * empty and the user id is 0.
     */
    private class CommonParams(private val appid: String) : ICommonParams {

        override fun getDeviceId(): String? {
            return AppLogProxy.getDid()
        }

        override fun getSessionId(): String? {
            return AppLogProxy.getSessionId()
        }

        override fun getCommonParams(): MutableMap<String, Any?> {
            return mutableMapOf<String, Any?>().apply {
                put("aid", appid)
                put("host_appid", appid)
                put("sdk_version", LuckyCatSDK.getPluginVersionName())
                put("plugin_version", LuckyCatSDK.getPluginVersionName())
                put("channel", CHANNEL)
            }

        }

        override fun getPluginInfo(): MutableMap<String, Int> {
            return mutableMapOf()

        }

        override fun getPatchInfo(): MutableList<String> {
            return mutableListOf()
        }

        override fun getUserId(): Long {
            return 0L

        }
    }

}
