package com.tt.ug.reward.game

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bytedance.applog.IDataObserver
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.helper.AdclogHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowth.reward.helper.TTWebviewHelper
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

object RewardManager {
    private const val TAG = "PangrowthManager"

    private var rewardConfig: RewardConfig? = null
    private var appContext: Context? = null
    private var initCallback: IRewardInitCallback? = null

    private var waitingForDid = false
    private var dpSdkReady = false

    val rewardConfig_public: RewardConfig?
        get() = rewardConfig

    fun isReady(): Boolean {
        return DpSdkStatus.getStatus() == DpSdkState.INCLUDE_STATUS && dpSdkReady
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val initThread: HandlerThread = HandlerThread("reward_init_thread")
    private val initHandler: Handler

    init {
        initThread.start()
        initHandler = Handler(initThread.getLooper())
    }

    private var luckyCatService: ILuckyCatService? = null

    fun init(rewardConfig: RewardConfig, context: Context, callback: IRewardInitCallback?) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        @Suppress("UNCHECKED_CAST")
        val finalCallback: IRewardInitCallback? = ZeusTransformUtils.wrapperContextForParams(
            callback,
            IRewardInitCallback::class.java,
            "com.byted.rewards"
        ) as IRewardInitCallback?

        this.rewardConfig = rewardConfig
        this.appContext = hostContext
        this.initCallback = finalCallback

        @Suppress("UNCHECKED_CAST")
        this.luckyCatService = ZeusTransformUtils.preCheckCast(
            ServiceManager.getInstance().getService(ILuckyCatService::class.java),
            ILuckyCatService::class.java,
            "com.byted.rewards"
        ) as ILuckyCatService?

        AdclogInitializer.init(hostContext)

        val did: String? = AppLogProxy.getDid()

        val isDidEmpty: Boolean
        if (did != null) {
            val didCharSequence: CharSequence = ZeusTransformUtils.preCheckCast(did, CharSequence::class.java, "com.byted.rewards") as CharSequence
            isDidEmpty = didCharSequence.length == 0
        } else {
            isDidEmpty = true
        }

        if (isDidEmpty) {
            waitingForDid = true
            Logger.d(TAG, "did not generated, wait for it")
            AppLogProxy.addDataObserver(ZeusTransformUtils.preCheckCast(object : IDataObserver {
                override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
                }

                override fun onRemoteIdGet(
                    changed: Boolean,
                    oldDid: String?,
                    newDid: String?,
                    oldIid: String?,
                    newIid: String?,
                    oldSsid: String?,
                    newSsid: String?
                ) {
                    onDidUpdated()
                }

                override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
                }

                override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
                }

                override fun onAbVidsChange(vids: String?, extVids: String?) {
                }
            }, IDataObserver::class.java, "com.byted.rewards") as IDataObserver)
        } else {
            waitingForDid = false
            Logger.d(TAG, "did already generated, init immediately")
            @Suppress("UNCHECKED_CAST")
            val initRunnable = ZeusTransformUtils.preCheckCast(
                object : Runnable {
                    override fun run() {
                        initCore(rewardConfig, hostContext)
                    }
                },
                Runnable::class.java,
                "com.byted.rewards"
            ) as Runnable
            initHandler.post(initRunnable)
        }
    }

    private fun onDidUpdated() {
        Logger.d(TAG, "did updated, did = ${AppLogProxy.getDid()}")
        if (waitingForDid) {
            Logger.d(TAG, "init after did generated")
            waitingForDid = false
            initHandler.post(ZeusTransformUtils.preCheckCast(runnableStart, Runnable::class.java, "com.byted.rewards") as Runnable)
        }
    }

    private val runnableStart: Runnable = object : Runnable {
        override fun run() {
            initCore(rewardConfig, appContext!!)
        }
    }

    private fun initLogging(config: RewardConfig, context: Context) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        AdclogHelper.initAdclog(hostContext)
        Logger.setLoggerCallback(ZeusTransformUtils.preCheckCast(object : Logger.ILoggerCallback {
            override fun onLog(level: Int, tag: String, msg: String, tr: Throwable?) {
            }
        }, Logger.ILoggerCallback::class.java, "com.byted.rewards") as Logger.ILoggerCallback)

        if (config.isDebug) {
            Logger.setLogLevel(3)
        }
    }

    private fun initCore(config: RewardConfig?, context: Context) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        Logger.d(TAG, "rewardConfig is null ? ${config == null}")
        if (config == null) return

        Logger.d(TAG, "init core")
        RewardAccountManager.initLuckyCatService()
        ModuleInitializer.init()
        initLogging(config, hostContext)

        Logger.d(TAG, "init start")
        val appId = config.appId
        ApmHelper.init(hostContext, appId)

        @Suppress("UNCHECKED_CAST")
        val applicationContext = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(hostContext.applicationContext, "com.byted.rewards"),
            Context::class.java,
            "com.byted.rewards"
        ) as Context

        @Suppress("UNCHECKED_CAST")
        val application = ZeusTransformUtils.preCheckCast(
            applicationContext,
            Application::class.java,
            "com.byted.rewards"
        ) as Application
        initDebugSettings(application, config)

        val hostId = config.appId ?: ""
        HeaderHelper.setAppId(hostId)

        val redConfig = config.redConfig
        if (redConfig != null) {
            IdProvider.init(redConfig)
        }

        NetworkInitializer.init(hostContext, config)
        initSecurity(hostContext, config)
        initLuckyCat(hostContext, config)
        SecurityHelper.init(hostContext)
        RewardStartup.start()

        val jsBridgeLoaded = TTWebviewHelper.isLoaded()
        if (jsBridgeLoaded) {
            EventLogger.logEvent("", JSONObject())
        }

        val did = AppLogProxy.getDid()
        AdclogHelper.initCloud(hostContext, did)

        // Init dpsdk
        @Suppress("UNCHECKED_CAST")
        val appContextForDp = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(hostContext.applicationContext, "com.byted.rewards"),
            Context::class.java,
            "com.byted.rewards"
        ) as Context

        @Suppress("UNCHECKED_CAST")
        val appForDp = ZeusTransformUtils.preCheckCast(
            appContextForDp,
            Application::class.java,
            "com.byted.rewards"
        ) as Application

        @Suppress("UNCHECKED_CAST")
        val callbackForDp = ZeusTransformUtils.preCheckCast(
            object : DpInitCallback {
                override fun onInitFinished(success: Boolean) {
                    val finalInitCallback = initCallback
                    if (finalInitCallback != null) {
                        mainHandler.post(ZeusTransformUtils.preCheckCast(
                            object : Runnable {
                                override fun run() {
                                    finalInitCallback.initFinished(success)
                                }
                            },
                            Runnable::class.java,
                            "com.byted.rewards"
                        ) as Runnable)
                    }
                }
            },
            DpInitCallback::class.java,
            "com.byted.rewards"
        ) as DpInitCallback

        initDpSdk(appForDp, config, callbackForDp)
    }

    private fun initLuckyCat(context: Context, config: RewardConfig?) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        SdkMetaReporter.report(config?.appId)
        EventConfigImpl.onAppLogEvent("pangrowth_red_package_init_start", null)

        try {
            luckyCatService?.let { service ->
                @Suppress("UNCHECKED_CAST")
                val applicationContext = ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(hostContext.applicationContext, "com.byted.rewards"),
                    Context::class.java,
                    "com.byted.rewards"
                ) as Context

                @Suppress("UNCHECKED_CAST")
                val application = ZeusTransformUtils.preCheckCast(
                    applicationContext,
                    Application::class.java,
                    "com.byted.rewards"
                ) as Application
                service.init(application, buildLuckyCatConfig())
            }
        } catch (e: Throwable) {
            Logger.d(TAG, e.message, e)
        }
    }

    private fun initSecurity(context: Context, config: RewardConfig?) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        val secDisabledObj = config?.redConfig?.appConfig?.extraConfig?.get("sec_disable")
        val secDisabled: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(secDisabledObj, Boolean::class.javaObjectType)) secDisabledObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false

        if (secDisabled) {
            Logger.d(TAG, "disable sec by developer")
        } else {
            val appId = rewardConfig?.appId
            val securityEnabled = SecurityHelper.isEnabled()
            val onlyOnceObj = config?.redConfig?.appConfig?.extraConfig?.get("sec_only_once")
            val onlyOnceEnabled: Boolean = ZeusTransformUtils.preCheckCast(
                if (ZeusTransformUtils.instanceOf(onlyOnceObj, Boolean::class.javaObjectType)) onlyOnceObj else null,
                Boolean::class.javaObjectType,
                "com.byted.rewards"
            ) as Boolean? ?: false
            EventReporter2.init(hostContext, appId, securityEnabled, onlyOnceEnabled)
        }

        @Suppress("UNCHECKED_CAST")
        val eventCallback = ZeusTransformUtils.preCheckCast(EventCallback, EventReporter2.EventListener::class.java, "com.byted.rewards") as EventReporter2.EventListener
        EventReporter2.setEventListener(eventCallback)
    }

    @Suppress("UNCHECKED_CAST")
    private fun buildLuckyCatConfig(): LuckyCatConfig {
        val accountConfig = ZeusTransformUtils.preCheckCast(
            AccountConfigImpl(rewardConfig?.redConfig?.accountService),
            ILuckyCatAccountConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatAccountConfig

        val adConfig = ZeusTransformUtils.preCheckCast(
            ADConfigImpl(),
            ILuckyCatADConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatADConfig

        val appConfig = ZeusTransformUtils.preCheckCast(
            AppConfigImpl(rewardConfig?.redConfig),
            ILuckyCatAppConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatAppConfig

        val authConfig = ZeusTransformUtils.preCheckCast(
            AuthConfigImpl(),
            ILuckyCatAuthConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatAuthConfig

        val networkConfig = ZeusTransformUtils.preCheckCast(
            NetworkConfigImpl(rewardConfig?.redConfig?.appConfig),
            ILuckyCatNetworkConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatNetworkConfig

        val permissionConfig = ZeusTransformUtils.preCheckCast(
            PermissionConfigImpl(),
            ILuckyCatPermissionConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatPermissionConfig

        val redDotConfig = ZeusTransformUtils.preCheckCast(
            RedDotConfigImpl(),
            ILuckyCatRedDotConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatRedDotConfig

        val shareConfig = ZeusTransformUtils.preCheckCast(
            ShareConfigImpl(),
            ILuckyCatShareConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatShareConfig

        val needPrecreate = rewardConfig?.redConfig?.isNeedPrecreate ?: false
        val webviewConfig = ZeusTransformUtils.preCheckCast(
            WebviewConfigImpl(needPrecreate),
            ILuckyCatWebviewConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatWebviewConfig

        val imageLoader = rewardConfig?.redConfig?.luckyCatImageLoader

        val commonAdConfig = rewardConfig?.redConfig?.luckyCatCommonAdConfig

        val pushCallback = rewardConfig?.redConfig?.pushCallback

        val uiConfig = ZeusTransformUtils.preCheckCast(
            UIConfigImpl(rewardConfig?.redConfig?.luckyCatImageLoader),
            ILuckyCatUIConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatUIConfig

        val eventConfig = ZeusTransformUtils.preCheckCast(
            EventConfigImpl,
            ILuckyCatEventConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatEventConfig

        val jsBridgeConfig = ZeusTransformUtils.preCheckCast(
            JsBridgeConfigImpl(),
            ILuckyCatJsBridgeConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatJsBridgeConfig

        val isDebug = rewardConfig?.isDebug ?: false

        val secDependConfig = ZeusTransformUtils.preCheckCast(
            ReportSecDepend(),
            ISecDepend::class.java,
            "com.byted.rewards"
        ) as ISecDepend

        val redPacketConfig = rewardConfig?.redConfig?.redPacketConfig

        val wxAuthConfig = rewardConfig?.wxAuthConfig

        val config = LuckyCatConfig.Builder()
            .setAccountConfig(accountConfig)
            .setADConfig(adConfig)
            .setAppConfig(appConfig)
            .setAuthConfig(authConfig)
            .setNetworkConfig(networkConfig)
            .setPermissionConfig(permissionConfig)
            .setRedDotConfig(redDotConfig)
            .setShareConfig(shareConfig)
            .setWebviewConfig(webviewConfig)
            .setLuckyCatImageLoader(imageLoader)
            .setLuckyCatCommonAdConfig(commonAdConfig)
            .setPushCallback(pushCallback)
            .setUIConfig(uiConfig)
            .setEventConfig(eventConfig)
            .setJsBridgeConfig(jsBridgeConfig)
            .setDebug(isDebug)
            .setSecDependConfig(secDependConfig)
            .setRedPacketConfig(redPacketConfig)
            .setWXAuthConfig(wxAuthConfig)
            .build()
        return config
    }

    private var redDotConfigs: MutableList<ILuckyCatRedDotConfig>? = null

    private fun initDpSdk(application: Application, config: RewardConfig?, dpCallback: DpInitCallback) {
        @Suppress("UNCHECKED_CAST")
        val app: Application = ZeusTransformUtils.wrapperContextForParams(application, Application::class.java, "com.byted.rewards") as Application

        @Suppress("UNCHECKED_CAST")
        val callback: DpInitCallback = ZeusTransformUtils.wrapperContextForParams(dpCallback, DpInitCallback::class.java, "com.byted.rewards") as DpInitCallback

        @Suppress("UNCHECKED_CAST")
        val messageCallback = ZeusTransformUtils.preCheckCast(
            object : DpInitCallback {
                override fun onInitFinished(success: Boolean) {
                    dpSdkReady = success
                    callback.onInitFinished(success)
                }
            },
            DpInitCallback::class.java,
            "com.byted.rewards"
        ) as DpInitCallback

        val safeConfig = config ?: throw NullPointerException()

        if (safeConfig.isInitDpSDK && DpSdkStatus.getStatus() == DpSdkState.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by reward")
            DpSdkInitializer.init(app, safeConfig, messageCallback)
        } else if (DpSdkStatus.getStatus() == DpSdkState.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by developer, just inject callbacks")
            DpSdkInitializer.injectCallbacks()
            messageCallback.onInitFinished(true)
        } else {
            Logger.d(TAG, "no dpsdk, just return")
            messageCallback.onInitFinished(true)
        }
    }

    private fun initDebugSettings(application: Application, config: RewardConfig?) {
        @Suppress("UNCHECKED_CAST")
        val app: Application = ZeusTransformUtils.wrapperContextForParams(application, Application::class.java, "com.byted.rewards") as Application

        val safeConfig = config ?: return
        GameState.setHost(safeConfig.appId)

        @Suppress("UNCHECKED_CAST")
        val appForCallback = ZeusTransformUtils.preCheckCast(app, Context::class.java, "com.byted.rewards") as Context
        GameState.setContext(appForCallback)

        GameState.setDebugMode(safeConfig.isDebug)

        val videoEventCallback = safeConfig.adVideoEventCallback
        GameState.setAdEventCallback(videoEventCallback)

        val debugSettings = safeConfig.redConfig?.debugSettings
        val hasAdDebug: Boolean = (debugSettings?.get("") == true)
        GameState.setAdShown(hasAdDebug)

        val appSwitchDebug: Boolean = (safeConfig.redConfig?.debugSettings?.get("switch_app") == true)
        GameState.setAdClosed(appSwitchDebug)

        val rewardedDebug: Boolean = (safeConfig.redConfig?.debugSettings?.get("") == true)
        GameState.setAdRewarded(rewardedDebug)

        val taskDebug: Boolean = (safeConfig.redConfig?.debugSettings?.get("") == true)
        GameState.setTaskReady(taskDebug)

        @Suppress("UNCHECKED_CAST")
        val ppeHeaderDebugObj = safeConfig.redConfig?.debugSettings?.get("")
        val ppeHeaderDebug: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(ppeHeaderDebugObj, Boolean::class.javaObjectType)) ppeHeaderDebugObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: true
        GameState.setSoundEnabled(ppeHeaderDebug)

        @Suppress("UNCHECKED_CAST")
        val rewardTagObj = safeConfig.redConfig?.debugSettings?.get("ppe_header")
        val rewardTag: String = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(rewardTagObj, String::class.java)) rewardTagObj else null,
            String::class.java,
            "com.byted.rewards"
        ) as String? ?: ""
        GameState.setRewardTag(rewardTag)

        @Suppress("UNCHECKED_CAST")
        val rewardIdObj = safeConfig.redConfig?.debugSettings?.get("feppe_header")
        val rewardId: String = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(rewardIdObj, String::class.java)) rewardIdObj else null,
            String::class.java,
            "com.byted.rewards"
        ) as String? ?: ""
        GameState.setRewardId(rewardId)

        @Suppress("UNCHECKED_CAST")
        val debugVibrationObj = safeConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getSEC_DISABLE())
        val debugVibration: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(debugVibrationObj, Boolean::class.javaObjectType)) debugVibrationObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false
        GameState.setNetworkOk(debugVibration)

        @Suppress("UNCHECKED_CAST")
        val debugWebviewObj = safeConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getSEC_ONLY_ONCE())
        val debugWebview: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(debugWebviewObj, Boolean::class.javaObjectType)) debugWebviewObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false
        GameState.setVibrationEnabled(debugWebview)

        @Suppress("UNCHECKED_CAST")
        val debugWebviewDisableObj = safeConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getWEBVIEW_PRELOAD_DISABLE())
        val debugWebviewDisable: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(debugWebviewDisableObj, Boolean::class.javaObjectType)) debugWebviewDisableObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false
        GameState.setWebviewPreloadDisabled(debugWebviewDisable)
    }
}
