/*
 * Starts the reward SDK and its LuckyCat and DP parts. init stores the config, context and host
 * callback, then runs initCore on a dedicated HandlerThread, either at once when AppLog already
 * has a device id or later when a DataObserver reports one. initCore sets up logging, APM,
 * GameState debug values, network, security reporting and LuckyCat, using a config built by
 * buildLuckyCatConfig, and starts the DP SDK last. The DP result goes through InitCallbackWrapper
 * and then to the host callback on the main thread. The object also keeps the red-dot listener
 * list and sends timer red packet reports.
 */
package com.tt.ug.reward.game

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import com.bytedance.applog.IDataObserver
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.helper.AdclogHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowth.reward.helper.TTWebviewHelper
import com.bytedance.sdk.dp.DPLuck
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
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
import com.tt.ug.le.game.TaskExecutor
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 管理 Reward SDK 的实例化和配置
 */
object RewardManager {
    private const val TAG = "PangrowthManager"

    /**
     * Set by init and read later by initCore's steps, buildLuckyCatConfig and StartRunnable; null
     * until init has run.
     */
    private var rewardConfig: RewardConfig? = null
    private var appContext: Context? = null
    private var initCallback: IRewardInitCallback? = null

    /**
     * True only between init finding no device id and the first onDidUpdated, so repeated id
     * callbacks start initCore at most once.
     */
    private var waitingForDid = false
    /**
     * Written only by InitCallbackWrapper with the DP init result; false until that callback
     * arrives.
     */
    private var dpSdkReady = false

    /**
     * Read-only view of the stored config for code outside this object.
     */
    val rewardConfig_public: RewardConfig?
        get() = rewardConfig

    /** The host's account service, for the SDK's logins. */
    fun getAccountService(): IAccountService = AccountServiceProxy(rewardConfig?.redConfig?.accountService)

    /**
     * Both parts are needed: a DP SDK that is included but has not reported success, or reported
     * failure, reads as not ready.
     */
    fun isReady(): Boolean {
        return DpSdkStatus.getDpStatus() == DpSdkIncludeState.INCLUDE_STATUS && dpSdkReady
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val initThread: HandlerThread = HandlerThread("reward_init_thread")
    /**
     * All initCore runs are posted here, so they happen one at a time, in post order, and off the
     * caller's thread.
     */
    private val initHandler: Handler

    /**
     * The thread has to be started before getLooper, which waits until the thread's looper exists;
     * this runs once, when the object is first used.
     */
    init {
        initThread.start()
        initHandler = Handler(initThread.getLooper())
    }

    private var luckyCatService: ILuckyCatService? = null

    /**
     * Only the light steps run on the caller's thread; the heavy setup in initCore is posted to
     * initHandler. The fields are stored first because StartRunnable reads them rather than these
     * parameters.
     */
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

        // initCore calls ModuleInitializer.init again, so it runs twice on the immediate path.
        ModuleInitializer.init()

        @Suppress("UNCHECKED_CAST")
        this.luckyCatService = ZeusTransformUtils.preCheckCast(
            ServiceManager.getInstance().getService(ILuckyCatService::class.java),
            ILuckyCatService::class.java,
            "com.byted.rewards"
        ) as ILuckyCatService?

        AdclogInitializer.init(hostContext)

        // A null id and a zero-length id are both treated as missing.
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
            // The observer calls onDidUpdated from its id callbacks, which then posts
            // StartRunnable.
            AppLogProxy.addDataObserver(ZeusTransformUtils.preCheckCast(DataObserver(), IDataObserver::class.java, "com.byted.rewards") as IDataObserver)
        } else {
            waitingForDid = false
            Logger.d(TAG, "did already generated, init immediately")
            @Suppress("UNCHECKED_CAST")
            val initRunnable = ZeusTransformUtils.preCheckCast(
                InitRunnable(rewardConfig, hostContext),
                Runnable::class.java,
                "com.byted.rewards"
            ) as Runnable
            // Posting, not calling, keeps initCore off the caller's thread and behind any earlier
            // posted run.
            initHandler.post(initRunnable)
        }
    }

    /**
     * Runs on whatever thread AppLog uses for its observer callbacks; only the hop to initHandler
     * touches the init work.
     */
    private fun onDidUpdated() {
        Logger.d(TAG, "did updated, did = ${AppLogProxy.getDid()}")
        if (waitingForDid) {
            Logger.d(TAG, "init after did generated")
            // Cleared before posting so a second id callback finds the flag false and does
            // nothing.
            waitingForDid = false
            initHandler.post(ZeusTransformUtils.preCheckCast(StartRunnable, Runnable::class.java, "com.byted.rewards") as Runnable)
        }
    }

    /**
     * Routes LuckyCat Logger output into AdclogHelper through LoggerCallback; the log level is
     * changed only when the config is in debug mode.
     */
    private fun initLogging(config: RewardConfig, context: Context) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        AdclogHelper.initAdclog(hostContext)
        Logger.setLoggerCallback(ZeusTransformUtils.preCheckCast(LoggerCallback, Logger.ILoggerCallback::class.java, "com.byted.rewards") as Logger.ILoggerCallback)

        if (config.isDebug) {
            Logger.setLogLevel(3)
        }
    }

    /**
     * Steps run in the order written and the DP SDK is last, so the host callback is only reached
     * after every other step here has returned. The LuckyCat service lookup in
     * RewardAccountManager happens before any account update can use it.
     */
    private fun initCore(config: RewardConfig?, context: Context) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        Logger.d(TAG, "rewardConfig is null ? ${config == null}")
        // A null config ends init here, so no DP init runs and the host callback is never called.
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
        // Copies config values into GameState before network, security and LuckyCat are set up.
        initDebugSettings(application, config)

        val hostId = config.appId ?: ""
        HeaderHelper.setAppId(hostId)

        val redConfig = config.redConfig
        // IdProvider is left uninitialized when the config has no redConfig.
        if (redConfig != null) {
            IdProvider.init(redConfig)
        }

        NetworkInitializer.init(hostContext, config)
        initSecurity(hostContext, config)
        initLuckyCat(hostContext, config)
        // the native render's globals, for the pages' native components
        WebXGlobal.getInstance().init(hostContext, RenderConfig.Builder().setImageLoader(DefaultImageLoader()).build())
        // Runs after WebXGlobal and before RewardStartup.start, in this fixed order.
        SecurityHelper.init(hostContext)
        RewardStartup.start()

        // The empty event is logged only when the TT webview is already loaded; otherwise this
        // step is skipped.
        val jsBridgeLoaded = TTWebviewHelper.isLoaded()
        if (jsBridgeLoaded) {
            EventLogger.logEvent("", JSONObject())
        }

        // Read again here rather than taken from init, so on the delayed path it is the id that
        // arrived after the wait.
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

        // Forwards the DP result to the host's initFinished, always on the main thread through
        // mainHandler.
        @Suppress("UNCHECKED_CAST")
        val callbackForDp = ZeusTransformUtils.preCheckCast(
            object : DpInitCallback {
                override fun onInitFinished(success: Boolean) {
                    // Read when DP finishes, not when initCore starts; if the host passed no
                    // callback, nothing is posted.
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

        // Passes a null config on as is; initDpSdk throws on null, but initCore has already
        // returned early in that case.
        initDpSdk(appForDp, config, callbackForDp)
    }

    /**
     * Sends the init-start report and event first, then initializes the LuckyCat service with a
     * freshly built config.
     */
    private fun initLuckyCat(context: Context, config: RewardConfig?) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        SdkMetaReporter.report(config?.appId)
        EventConfigImpl.onAppLogEvent("pangrowth_red_package_init_start", null)

        // Any Throwable from LuckyCat's init is logged and swallowed, so initCore goes on to the
        // DP SDK. A null service skips the block with nothing logged.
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

    /**
     * Reads flags from redConfig.appConfig.extraConfig; a value that is not a Boolean counts as
     * false. For example, sec_disable set to the string "true" reads as false, so EventReporter2
     * is still initialized.
     */
    private fun initSecurity(context: Context, config: RewardConfig?) {
        @Suppress("UNCHECKED_CAST")
        val hostContext: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        val secDisabledObj = config?.redConfig?.appConfig?.extraConfig?.get("sec_disable")
        val secDisabled: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(secDisabledObj, Boolean::class.javaObjectType)) secDisabledObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false

        // With sec_disable true, EventReporter2.init is skipped, but the listener below is still
        // set.
        if (secDisabled) {
            Logger.d(TAG, "disable sec by developer")
        } else {
            // The appId comes from the stored rewardConfig field, not from the config parameter.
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

        // Set on both branches, so events reach EventTracker whether or not EventReporter2.init
        // ran.
        @Suppress("UNCHECKED_CAST")
        val eventCallback = ZeusTransformUtils.preCheckCast(EventCallback, EventReporter2.EventListener::class.java, "com.byted.rewards") as EventReporter2.EventListener
        EventReporter2.setEventListener(eventCallback)
    }

    /**
     * Builds a new LuckyCatConfig from the stored rewardConfig on every call. Parts missing from
     * redConfig become null, or false for the flags. Each config object is a new instance except
     * EventConfigImpl, which is a single shared object.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildLuckyCatConfig(): LuckyCatConfig {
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

        // False when the config or redConfig is absent, so the webview is not pre-created by
        // default.
        val needPrecreate = rewardConfig?.redConfig?.isNeedPrecreate ?: false
        val webviewConfig = ZeusTransformUtils.preCheckCast(
            WebviewConfigImpl(needPrecreate),
            ILuckyCatWebviewConfig::class.java,
            "com.byted.rewards"
        ) as ILuckyCatWebviewConfig

        // These three values are passed to the builder as they are, possibly null.
        val imageLoader = rewardConfig?.redConfig?.imageLoader

        val commonAdConfig = rewardConfig?.redConfig?.adConfig

        val pushCallback = rewardConfig?.redConfig?.pushCallback

        val uiConfig = ZeusTransformUtils.preCheckCast(
            UIConfigImpl(rewardConfig?.redConfig?.imageLoader),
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

        // Same debug flag that initLogging uses to raise the log level.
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

    /** The host's red-dot listeners (RedPackageSDK.registerRedDotListener); RedDotConfigImpl tells them. */
    @Synchronized
    fun registerRedDotConfig(config: ILuckyCatRedDotConfig) {
        // The list is created lazily on first registration; a listener already in it is not added
        // twice.
        val configs = redDotConfigs ?: CopyOnWriteArrayList<ILuckyCatRedDotConfig>().also { redDotConfigs = it }
        if (!configs.contains(config)) configs.add(config)
    }

    /**
     * Removing a listener that was never registered, or before any registration, does nothing.
     */
    @Synchronized
    fun unregisterRedDotConfig(config: ILuckyCatRedDotConfig) {
        redDotConfigs?.remove(config)
    }

    /**
     * Not synchronized: it iterates the CopyOnWriteArrayList snapshot, so listeners may change
     * while it runs. Nothing happens if no listener has been registered yet.
     */
    fun notifyRedDot(data: JSONObject?) {
        redDotConfigs?.forEach { it.onRedDotChanged(data) }
    }

    /** Reports a finished timer red packet round (data from its screen); the server's grant comes back. */
    fun report(data: JSONObject, callback: ResultCallback3<RedPacketResult>) {
        // The request runs on TaskExecutor, and the host callback is called from whichever thread
        // the task reports on. A success JSON is turned into a RedPacketResult; a failure passes
        // the code and message through.
        TaskExecutor.execute(GetRewardTask("/timer_red_packet", data, object : IGetRewardCallback {
            override fun onSuccess(result: JSONObject) {
                callback.onSuccess(RedPacketResult.from(result))
            }

            override fun onFailed(errCode: Int, errMsg: String?) {
                callback.onFailure(errCode, errMsg)
            }
        }))
    }

    /**
     * Picks one of three cases from the isInitDpSDK flag and the DP include status. In every case
     * messageCallback runs, so dpSdkReady is always set. Only the first case waits on the DP SDK
     * for the result.
     */
    private fun initDpSdk(application: Application, config: RewardConfig?, dpCallback: DpInitCallback) {
        @Suppress("UNCHECKED_CAST")
        val app: Application = ZeusTransformUtils.wrapperContextForParams(application, Application::class.java, "com.byted.rewards") as Application

        @Suppress("UNCHECKED_CAST")
        val callback: DpInitCallback = ZeusTransformUtils.wrapperContextForParams(dpCallback, DpInitCallback::class.java, "com.byted.rewards") as DpInitCallback

        @Suppress("UNCHECKED_CAST")
        val messageCallback = ZeusTransformUtils.preCheckCast(
            InitCallbackWrapper(callback),
            DpInitCallback::class.java,
            "com.byted.rewards"
        ) as DpInitCallback

        // A null config throws NullPointerException here instead of picking a case.
        val safeConfig = config ?: throw NullPointerException()

        // Included and isInitDpSDK true gives a full init by DpSdkInitializer. Included and false
        // means the host starts DP itself, so only callbacks are injected and success is reported
        // at once. Not included also reports success at once.
        if (safeConfig.isInitDpSDK && DpSdkStatus.getDpStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by reward")
            DpSdkInitializer.init(app, safeConfig, messageCallback)
        } else if (DpSdkStatus.getDpStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by developer, just inject callbacks")
            DpSdkInitializer.injectCallbacks()
            messageCallback.onInitFinished(true)
        } else {
            Logger.d(TAG, "no dpsdk, just return")
            messageCallback.onInitFinished(true)
        }
    }

    /**
     * Copies values from the config into GameState. A null config returns before GameState is
     * touched. Flag values count only when they are Boolean, and tag values only when they are
     * String; anything else falls back to a default.
     */
    private fun initDebugSettings(application: Application, config: RewardConfig?) {
        @Suppress("UNCHECKED_CAST")
        val app: Application = ZeusTransformUtils.wrapperContextForParams(application, Application::class.java, "com.byted.rewards") as Application

        val safeConfig = config ?: return
        GameState.host = safeConfig.appId

        @Suppress("UNCHECKED_CAST")
        val appForCallback = ZeusTransformUtils.preCheckCast(app, Context::class.java, "com.byted.rewards") as Context
        GameState.context = appForCallback

        GameState.debugMode = safeConfig.isDebug

        val videoEventCallback = safeConfig.adVideoEventCallback
        GameState.adEventCallback = videoEventCallback

        val extras = safeConfig.redConfig?.extras
        // The == true comparison means only a Boolean true sets the flag; a missing value or the
        // string "true" gives false.
        val hasAdDebug: Boolean = (extras?.get("") == true)
        GameState.adShown = hasAdDebug

        val appSwitchDebug: Boolean = (safeConfig.redConfig?.extras?.get("switch_app") == true)
        GameState.adClosed = appSwitchDebug

        val rewardedDebug: Boolean = (safeConfig.redConfig?.extras?.get("") == true)
        GameState.adRewarded = rewardedDebug

        val taskDebug: Boolean = (safeConfig.redConfig?.extras?.get("") == true)
        GameState.taskReady = taskDebug

        @Suppress("UNCHECKED_CAST")
        val ppeHeaderDebugObj = safeConfig.redConfig?.extras?.get("")
        // Unlike the other flags, this one defaults to true when the value is missing or not a
        // Boolean.
        val ppeHeaderDebug: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(ppeHeaderDebugObj, Boolean::class.javaObjectType)) ppeHeaderDebugObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: true
        GameState.soundEnabled = ppeHeaderDebug

        // A ppe_header value that is not a String, such as a number, gives an empty rewardTag.
        @Suppress("UNCHECKED_CAST")
        val rewardTagObj = safeConfig.redConfig?.extras?.get("ppe_header")
        val rewardTag: String = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(rewardTagObj, String::class.java)) rewardTagObj else null,
            String::class.java,
            "com.byted.rewards"
        ) as String? ?: ""
        GameState.rewardTag = rewardTag

        @Suppress("UNCHECKED_CAST")
        val rewardIdObj = safeConfig.redConfig?.extras?.get("feppe_header")
        val rewardId: String = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(rewardIdObj, String::class.java)) rewardIdObj else null,
            String::class.java,
            "com.byted.rewards"
        ) as String? ?: ""
        GameState.rewardId = rewardId

        // These three flags come from appConfig.extraConfig under the AppConfigConstants keys, not
        // from redConfig.extras.
        @Suppress("UNCHECKED_CAST")
        val debugVibrationObj = safeConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getSEC_DISABLE())
        val debugVibration: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(debugVibrationObj, Boolean::class.javaObjectType)) debugVibrationObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false
        GameState.networkOk = debugVibration

        @Suppress("UNCHECKED_CAST")
        val debugWebviewObj = safeConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getSEC_ONLY_ONCE())
        val debugWebview: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(debugWebviewObj, Boolean::class.javaObjectType)) debugWebviewObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false
        GameState.vibrationEnabled = debugWebview

        @Suppress("UNCHECKED_CAST")
        val debugWebviewDisableObj = safeConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.getWEBVIEW_PRELOAD_DISABLE())
        val debugWebviewDisable: Boolean = ZeusTransformUtils.preCheckCast(
            if (ZeusTransformUtils.instanceOf(debugWebviewDisableObj, Boolean::class.javaObjectType)) debugWebviewDisableObj else null,
            Boolean::class.javaObjectType,
            "com.byted.rewards"
        ) as Boolean? ?: false
        GameState.webviewPreloadDisabled = debugWebviewDisable
    }


    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            // Only leading digits count, so "0-beta" reads as 0 and a part with no leading digit
            // also reads as 0.
            val p = x.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val q = y.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (p != q) return p.compareTo(q)
        }
        return 0
    }

    /**
     * Called once the DP init finishes. It passes the result on, records it for isReady, then
     * tells DPLuck only when the DP SDK version is at least 4.1.0.1.
     */
    class InitCallbackWrapper(callback: DpInitCallback?) : DpInitCallback {
        private val callback: DpInitCallback? =
            ZeusTransformUtils.wrapperContextForParams(callback,
                DpInitCallback::class.java,
                "com.byted.rewards") as DpInitCallback?

        override fun onInitFinished(success: Boolean) {
            // The wrapped callback runs first, so its post to the main thread happens before
            // dpSdkReady is written.
            callback?.onInitFinished(success)
            dpSdkReady = success
            // On the paths where DP is not included, the result is recorded but DPLuck is never
            // called.
            if (DpSdkStatus.getDpStatus() == DpSdkIncludeState.INCLUDE_STATUS) {
                try {
                    // 仅在 DP SDK 版本不低于 4.1.0.1 时回调
                    val negotiateVersionSuccess = compareVersion(DPSdk.getVersion(), "4.1.0.1") >= 0
                    if (negotiateVersionSuccess) {
                        DPLuck.invokeLuckyCatInitCallback(success)
                    }
                } catch (e: Exception) {
                    // An exception from the version read or the DPLuck call is only logged;
                    // dpSdkReady keeps the result already set.
                    Log.e("PangrowthManager",
                        "The red packet maybe not appeared，cause dp sdk version is too low, please update. current version is " + DPSdk.getVersion())
                }
            }
        }

    }

    /**
     * Forwards each security scene from LuckyCat to EventReporter2 as an event with no extra data.
     */
    class ReportSecDepend internal constructor() : ISecDepend {
        override fun report(scene: String) {
            EventReporter2.report(null, null, scene)
        }
    }

    /**
     * Both id callbacks call onDidUpdated, and waitingForDid makes only the first one start init.
     * The three config callbacks below are ignored.
     */
    class DataObserver internal constructor() : IDataObserver {
        override fun onIdLoaded(deviceId: String?, installId: String?, ssid: String?) {
            onDidUpdated()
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
            onDidUpdated()
        }

        override fun onAbVidsChange(vids: String?, extra: String?) {
        }

        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
        }

        override fun onRemoteConfigGet(changed: Boolean, settings: JSONObject?) {
        }
    }

    /**
     * Passes every Logger line, with its level and throwable, to AdclogHelper.
     */
    object LoggerCallback : Logger.ILoggerCallback {
        override fun onLog(level: Int, tag: String, message: String?, throwable: Throwable?) {
            AdclogHelper.onALogEvent(level, tag, message, throwable)
        }
    }

    /**
     * Passes every EventReporter2 event on to EventTracker unchanged.
     */
    object EventCallback : EventReporter2.EventListener {
        override fun onEvent(eventName: String, json: JSONObject?) {
            EventTracker.reportEvent(eventName, json)
        }
    }

    /**
     * Logs the DP result and, when a host callback is set, posts CallbackRunnable to the main
     * thread; the success value itself is only logged.
     */
    object DpInitListener : DpInitCallback {
        override fun onInitFinished(success: Boolean) {
            Logger.d("PangrowthManager", "dpsdk init success: $success")
            val callback = initCallback
            if (callback != null) {
                mainHandler.post(CallbackRunnable)
            }
            Logger.d("PangrowthManager", "init end")
        }

        object CallbackRunnable : Runnable {
            override fun run() {
                // Reads initCallback again on the main thread and reports true to onInitResult
                // whatever the DP result was.
                val callback = initCallback!!
                callback.onInitResult(true)
            }
        }
    }

    /**
     * Carries the config and context that init received, for the path where the device id is
     * already present.
     */
    class InitRunnable(private val config: RewardConfig, context: Context) : Runnable {

        private val wrappedContext = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "com.byted.rewards"
        ) as Context

        /**
         * Runs on the init thread because init posts it to initHandler.
         */
        override fun run() {
            initCore(config, wrappedContext)
        }
    }

    /**
     * Used on the delayed path. It reads rewardConfig and appContext when it runs, so it takes the
     * values from the latest init call.
     */
    object StartRunnable : Runnable {
        override fun run() {
            val config = rewardConfig
            // The !! requires appContext to be set; init stores it before the observer is
            // registered.
            val wrappedContext = ZeusTransformUtils.wrapperContext(appContext, "com.byted.rewards") as Context?
            initCore(config, wrappedContext!!)
        }
    }
}
