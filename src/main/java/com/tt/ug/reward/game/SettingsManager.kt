/*
 * Holds the settings the server sends for this reward module and keeps each value in memory and in
 * shared preferences. On first access, field initializers and the init block load the values last
 * saved, so getters work before any network data arrives. updateSettings then reads the nested
 * "settings" and "pop_config" objects and the top-level fields, overwrites the fields, and saves
 * most of them again. After that it posts to the main thread to notify listeners.
 * whenSettingsReady lets callers wait for the first payload, and saveVerifierSetting passes one
 * flag through reflection into a class loaded from a plugin.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * 设置管理器.
 * 集中管理 LuckyCat 服务端返回的 settings，提供 getter 和持久化能力.
 */
internal object SettingsManager {

    private const val TAG = "LuckyCatSettingsManager"

    // ── 存储 key ──
    private const val KEY_GOLD_PENDANT = "is_gold_pendant"
    private const val KEY_AD_ENABLE_PENDANT = "is_ad_enable_pendant"
    private const val KEY_HTML_PRELOAD = "enable_html_preload"
    private const val KEY_WEB_CLOSE = "enable_web_close"
    private const val KEY_SCREEN_AD = "is_show_screen_ad"
    private const val KEY_BANNER_AD = "is_show_banner_ad"
    private const val KEY_DIALOG_CLOSE_TYPE = "dialog_close_type"
    private const val KEY_PLUGIN_MODE = "enable_plugin_mode"
    private const val KEY_DIALOG_CLOSE_COUNT_DOWN = "dialog_close_count_down"
    private const val KEY_EXCITATION_AD_PRELOAD = "excitation_ad_preload_config"
    private const val KEY_PRERENDER = "enable_prerender"
    private const val KEY_REDPACKET_AUTO_WITHDRAW = "enable_redpacket_auto_withdraw"
    private const val KEY_DEVICE_INFO_POLLING = "is_get_device_info_polling"
    private const val KEY_ENCRYPT_PATHS = "encrypt_paths"
    private const val KEY_SHOW_PRIVACY_POLICY = "is_show_privacy_policy"
    private const val KEY_PRIVACY_POLICY_CONTENT = "privacy_policy_content"
    private const val KEY_EXPRESS_AD_PRELOAD = "express_ad_preload_config"
    private const val KEY_H5_RESOURCE_CACHE = "h5_resource_cache_config"
    private const val KEY_DISABLE_CLASS_VERIFIER = "disable_class_verifier"
    private const val KEY_LIZARD_MIME_MAP = "lizard_extension_to_mime_map"
    private const val KEY_TASK_DATA = "task_data"
    private const val KEY_WITHDRAW_POST_LOGIN = "enable_withdraw_post_login"

    /**
     * Set only by init; updateSettings dereferences it with !! when a WeChat app id arrives, so
     * init must run first.
     */
    private var appContext: Context? = null
    /**
     * Raw payload of the last updateSettings call; it is never loaded from preferences, so it
     * stays null in a new process until the first update.
     */
    private var settingsData: JSONObject? = null

    // ── 配置状态 ──
    private var goldPendant = SharePrefHelper.getInstance().getPref(KEY_GOLD_PENDANT, true)
    private var adEnablePendant = SharePrefHelper.getInstance().getPref(KEY_AD_ENABLE_PENDANT, true)
    private var htmlPreload = SharePrefHelper.getInstance().getPref(KEY_HTML_PRELOAD, true)
    private var webClose = SharePrefHelper.getInstance().getPref(KEY_WEB_CLOSE, true)
    private var screenAd = SharePrefHelper.getInstance().getPref(KEY_SCREEN_AD, true)
    private var bannerAd = SharePrefHelper.getInstance().getPref(KEY_BANNER_AD, true)
    /**
     * The excitation and express ad fields have no preference key of their own; the init block
     * fills them from the saved preload JSON.
     */
    private var excitationAdEnabled = true
    private var excitationNetworkType = "all"
    /**
     * A saved count below zero is clamped, for example -5 becomes 0.
     */
    private var dialogCloseCountDown = maxOf(SharePrefHelper.getInstance().getPref(KEY_DIALOG_CLOSE_COUNT_DOWN, 3), 0)
    private var dialogCloseType = SharePrefHelper.getInstance().getPref(KEY_DIALOG_CLOSE_TYPE, 0)
    private var prerender = SharePrefHelper.getInstance().getPref(KEY_PRERENDER, false)
    private var redpacketAutoWithdraw = SharePrefHelper.getInstance().getPref(KEY_REDPACKET_AUTO_WITHDRAW, true)
    private var deviceInfoPolling = SharePrefHelper.getInstance().getPref(KEY_DEVICE_INFO_POLLING, true)
    /**
     * Filled from the saved JSON array in init and replaced as a whole whenever the payload has
     * encrypt_paths.
     */
    private var encryptPaths = mutableListOf<String>()
    private var showPrivacyPolicy = SharePrefHelper.getInstance().getPref(KEY_SHOW_PRIVACY_POLICY, false)
    private var privacyPolicyContent : String = SharePrefHelper.getInstance().getPref(KEY_PRIVACY_POLICY_CONTENT, "")
    private var pluginMode = SharePrefHelper.getInstance().getPref(KEY_PLUGIN_MODE, false)
    private var localPushEnabled = false
    private var localPushConfig = ""
    private var expressAdEnabled = true
    private var expressNetworkType = "all"
    private var taskData = ""
    /**
     * Entries are only added or overwritten, never removed, so extensions from an earlier map stay
     * until the process ends.
     */
    private var extensionToMimeMap = hashMapOf<String, String>()
    private var h5DownloadInit = true
    private var h5DownloadDev = true
    private var h5InterceptResource = true
    /**
     * Raw value in seconds or other units as sent; the public getter enforces the 600 floor.
     */
    private var h5SyncIntervalTime = 600L



    /**
     * Not saved to preferences, so each process starts with true until updateSettings sets it.
     */
    private var withdrawPostLogin = true

    /** 从本地 SP 恢复上次保存的 JSON 配置 */
    init {
        // Runs after the field initializers above, so the JSON-derived fields start from their
        // literal defaults and are overwritten only when a non-blank saved string exists.
        SharePrefHelper.getInstance().getPref(KEY_EXCITATION_AD_PRELOAD, "").takeIf { it.isNotBlank() }?.let {
            val excitation = JSONObject(it)
            excitationAdEnabled = excitation.optBoolean("enable", true)
            excitationNetworkType = excitation.optString("network_type", "all")
        }

        SharePrefHelper.getInstance().getPref(KEY_EXPRESS_AD_PRELOAD, "").takeIf { it.isNotBlank() }?.let {
            val expressAd = JSONObject(it)
            expressAdEnabled = expressAd.optBoolean("enable", true)
            expressNetworkType = expressAd.optString("network_type", "all")
        }

        // A non-string array element becomes an empty string, for example ["/a", 3] restores as
        // ["/a", ""].
        SharePrefHelper.getInstance().getPref(KEY_ENCRYPT_PATHS, "")?.takeIf { it.isNotBlank() }?.let {
            val pathsArr = JSONArray(it)
            encryptPaths.clear()
            for (i in 0 until pathsArr.length()) {
                encryptPaths.add((pathsArr[i] as? String).orEmpty())
            }
        }

        // Only the raw string and its enable flag are restored; a missing enable key reads as
        // false.
        SharePrefHelper.getInstance().getPref("local_push_config", "")?.takeIf { it.isNotBlank() }?.let {
            localPushConfig = it
            localPushEnabled = JSONObject(it).optBoolean("enable")
        }

        SharePrefHelper.getInstance().getPref(KEY_H5_RESOURCE_CACHE, "").takeIf { it.isNotBlank() }?.let {
            val h5Cache = JSONObject(it)
            h5DownloadInit = h5Cache.optBoolean("download_init", true)
            h5DownloadDev = h5Cache.optBoolean("download_dev", true)
            h5InterceptResource = h5Cache.optBoolean("intercept_h5_resource", true)
            h5SyncIntervalTime = h5Cache.optLong("sync_interval_time", 600L)
        }

        taskData = SharePrefHelper.getInstance().getPref(KEY_TASK_DATA, "")

        // Any parse error is swallowed, leaving the map with whatever entries were read before the
        // failure; empty MIME values are skipped.
        SharePrefHelper.getInstance().getPref(KEY_LIZARD_MIME_MAP, "").takeIf { it.isNotBlank() }?.let {
            try {
                val map = JSONObject(it)
                val keys = map.keys()
                while (keys.hasNext()) {
                    val ext = keys.next()
                    val mime = map.optString(ext)
                    if (mime.isNotEmpty()) {
                        extensionToMimeMap[ext] = mime
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Returns the live map, not a copy, so a caller that keeps it sees later merges from
     * updateSettings.
     */
    val h5ExtensionMimeMap: HashMap<String, String> get() = extensionToMimeMap
    val h5RebornDownloadInit: Boolean get() = h5DownloadInit
    val h5RebornDownloadDev: Boolean get() = h5DownloadDev
    val h5InterceptH5Resource: Boolean get() = h5InterceptResource
    /**
     * Never below 600: a stored 300 yields 600, while 900 stays 900.
     */
    val h5SyncInterval: Long get() = maxOf(h5SyncIntervalTime, 600L)
    /**
     * Exposes the whole last payload, including top-level fields that are not parsed here.
     */
    val settingsData_: JSONObject? get() = settingsData
    fun isGoldPendant(): Boolean = goldPendant
    fun isAdEnablePendant(): Boolean = adEnablePendant
    fun isHtmlPreload(): Boolean = htmlPreload
    fun isWebClose(): Boolean = webClose
    fun isScreenAd(): Boolean = screenAd
    fun isBannerAd(): Boolean = bannerAd
    /**
     * Ads load if enabled and either the network type is "all" or the caller reports ready; for
     * example enable true, type "wifi" and sdkReady false give false.
     */
    fun isExcitationAdEnabled(sdkReady: Boolean): Boolean = excitationAdEnabled && (excitationNetworkType == "all" || sdkReady)
    fun getDialogCloseCountDown(): Int = dialogCloseCountDown
    fun getDialogCloseType(): Int = dialogCloseType
    fun isPrerender(): Boolean = prerender
    fun isRedpacketAutoWithdraw(): Boolean = redpacketAutoWithdraw
    fun isShowPrivacyPolicy(): Boolean = showPrivacyPolicy
    fun getPrivacyPolicyContent(): String = privacyPolicyContent
    fun isDeviceInfoPolling(): Boolean = deviceInfoPolling
    /**
     * Returns a snapshot, so the caller cannot change the internal list.
     */
    fun getEncryptPaths(): List<String> = encryptPaths.toList()
    fun isPluginMode(): Boolean = pluginMode
    fun getLocalPushConfig(): String = localPushConfig
    fun isLocalPushEnabled(): Boolean = localPushEnabled
    fun getTaskData(): String = taskData
    fun isExpressAdEnabled(sdkReady: Boolean): Boolean = expressAdEnabled && (expressNetworkType == "all" || sdkReady)
    @JvmStatic
    fun isWithdrawPostLogin(): Boolean = withdrawPostLogin
    /**
     * True after the first updateSettings call in this process, even before listeners have been
     * notified.
     */
    fun hasSettings(): Boolean = settingsData != null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** 设置数据回调，解析所有配置并持久化，同时通知监听者和待处理的监听者 */
    fun updateSettings(data: JSONObject) {
        Logger.i(TAG, "settings = $data")
        // Stored before any parsing, so hasSettings and whenSettingsReady already report ready
        // while the fields below are still being written.
        settingsData = data

        // Without a "settings" object every field in this block keeps its current value;
        // pop_config and the top-level fields are still processed.
        val settings = data.optJSONObject("settings")
        settings?.let { configData ->
            goldPendant = configData.optBoolean(KEY_GOLD_PENDANT, true).also {
                SharePrefHelper.getInstance().setPref(KEY_GOLD_PENDANT, it)
            }
            adEnablePendant = configData.optBoolean(KEY_AD_ENABLE_PENDANT, true).also {
                SharePrefHelper.getInstance().setPref(KEY_AD_ENABLE_PENDANT, it)
            }
            // An absent key resolves to false here, while the startup default is true.
            htmlPreload = configData.optBoolean(KEY_HTML_PRELOAD, false).also {
                SharePrefHelper.getInstance().setPref(KEY_HTML_PRELOAD, it)
            }
            webClose = configData.optBoolean(KEY_WEB_CLOSE, true).also {
                SharePrefHelper.getInstance().setPref(KEY_WEB_CLOSE, it)
            }
            screenAd = configData.optBoolean(KEY_SCREEN_AD, true).also {
                SharePrefHelper.getInstance().setPref(KEY_SCREEN_AD, it)
            }
            bannerAd = configData.optBoolean(KEY_BANNER_AD, true).also {
                SharePrefHelper.getInstance().setPref(KEY_BANNER_AD, it)
            }
            pluginMode = configData.optBoolean(KEY_PLUGIN_MODE, false).also {
                SharePrefHelper.getInstance().setPref(KEY_PLUGIN_MODE, it)
            }

            // Saved as the whole JSON string so the init block can restore both enable and
            // network_type together.
            val excitation = configData.optJSONObject(KEY_EXCITATION_AD_PRELOAD)
            excitation?.let {
                SharePrefHelper.getInstance().setPref("${KEY_EXCITATION_AD_PRELOAD}", it.toString())
                excitationAdEnabled = it.optBoolean("enable", true)
                excitationNetworkType = it.optString("network_type", "all")
            }

            // With a blank or missing value, push is turned off, but the previous config string
            // stays in memory and in preferences.
            configData.optString("local_push_config").takeIf { it.isNotBlank() }?.also {
                val pushJson = JSONObject(it)
                SharePrefHelper.getInstance().setPref("local_push_config", it)

                localPushConfig = it

                localPushEnabled = pushJson.optBoolean("enable", false)

            } ?: run {
                localPushEnabled = false
            }

            prerender = configData.optBoolean(KEY_PRERENDER, true)

            val expressAd = configData.optJSONObject(KEY_EXPRESS_AD_PRELOAD)
            expressAd?.let {
                SharePrefHelper.getInstance().setPref(KEY_EXPRESS_AD_PRELOAD, it.toString())
                expressAdEnabled = it.optBoolean("enable", true)
                expressNetworkType = it.optString("network_type", "all")
            }

            // This second assignment, defaulting to false, is the value that is kept and saved.
            prerender = configData.optBoolean(KEY_PRERENDER, false).also {
                SharePrefHelper.getInstance().setPref(KEY_PRERENDER, it)
            }

            redpacketAutoWithdraw = configData.optBoolean(KEY_REDPACKET_AUTO_WITHDRAW, true).also {
                SharePrefHelper.getInstance().setPref(KEY_REDPACKET_AUTO_WITHDRAW, it)
            }
            deviceInfoPolling = configData.optBoolean(KEY_DEVICE_INFO_POLLING, true).also {
                SharePrefHelper.getInstance().setPref(KEY_DEVICE_INFO_POLLING, it)
            }

            showPrivacyPolicy = configData.optBoolean(KEY_SHOW_PRIVACY_POLICY, false).also {
                SharePrefHelper.getInstance().setPref(KEY_SHOW_PRIVACY_POLICY, it)
            }

            privacyPolicyContent = configData.optString(KEY_PRIVACY_POLICY_CONTENT, "").also {
                SharePrefHelper.getInstance().setPref(KEY_PRIVACY_POLICY_CONTENT, it)
            }

            val h5Cache = configData.optJSONObject(KEY_H5_RESOURCE_CACHE)
            h5Cache?.let {
                SharePrefHelper.getInstance().setPref(KEY_H5_RESOURCE_CACHE, it.toString())
                h5DownloadInit = it.optBoolean("download_init", true)
                h5DownloadDev = it.optBoolean("download_dev", true)
                h5InterceptResource = it.optBoolean("intercept_h5_resource", true)
                h5SyncIntervalTime = it.optLong("sync_interval_time", 600L)
            }

            // Forwarded by reflection on every update with settings; it is not kept in a field
            // here.
            val disableVerify = configData.optBoolean(KEY_DISABLE_CLASS_VERIFIER, false)
            saveVerifierSetting(disableVerify)

            // An absent key gives false here, unlike the true field default.
            withdrawPostLogin = configData.optBoolean(KEY_WITHDRAW_POST_LOGIN, false)

            // Saved before parsing; the in-memory merge skips empty MIME strings and swallows
            // errors the same way the init block does.
            val mimeMap = configData.optJSONObject(KEY_LIZARD_MIME_MAP)
            mimeMap?.let { map ->
                SharePrefHelper.getInstance().setPref(KEY_LIZARD_MIME_MAP, map.toString())
                try {
                    val keys = map.keys()
                    while (keys.hasNext()) {
                        val ext = keys.next()
                        val mime = map.optString(ext)
                        if (mime.isNotEmpty()) {
                            extensionToMimeMap[ext] = mime
                        }
                    }
                } catch (e: Throwable) {
                }
            }

        }

        // Read from the top-level payload, not from "settings"; values are clamped before saving
        // so a restart reads the same numbers.
        data.optJSONObject("pop_config")?.let { popConfig ->
            dialogCloseCountDown = maxOf(popConfig.optInt(KEY_DIALOG_CLOSE_COUNT_DOWN, 3), 0).also {
                SharePrefHelper.getInstance().setPref(KEY_DIALOG_CLOSE_COUNT_DOWN, it)
            }
            // Only 0, 1 and 2 are accepted; any other value, for example 5, is stored as 0.
            dialogCloseType = (popConfig.optInt(KEY_DIALOG_CLOSE_TYPE, 0).takeIf { it in 0..2 } ?: 0).also {
                SharePrefHelper.getInstance().setPref(KEY_DIALOG_CLOSE_TYPE, it)
            }
        }

        // Registers the app id with WeChat only when it is non-blank; a missing id leaves the
        // existing registration alone.
        data.optString("weixin_app_id").takeIf { it.isNotBlank() }?.let { appId ->
            WXAuth.getInstance(appContext!!).also { wxAuth ->
                Logger.i(TAG, "executeSettingsData: setAppId = $appId")
                wxAuth.appId = appId
                wxAuth.regToWX()
            }
        }

        // Replaces the whole list, so paths missing from a new array are dropped, both in memory
        // and in preferences.
        data.optJSONArray(KEY_ENCRYPT_PATHS)?.let { pathsArr ->
            SharePrefHelper.getInstance().setPref(KEY_ENCRYPT_PATHS, pathsArr.toString())
            encryptPaths.clear()
            for (i in 0 until pathsArr.length()) {
                encryptPaths.add((pathsArr[i] as? String).orEmpty())
            }
        }

        // Kept as the serialized JSON string; getTaskData returns that string, not a parsed
        // object.
        data.optJSONObject(KEY_TASK_DATA)?.let { taskData ->
            SharePrefHelper.getInstance().setPref(KEY_TASK_DATA, taskData.toString())
            this.taskData = taskData.toString()
        }


        // 在主线程通知监听者，并回调、清空待处理的监听者
        Handler(Looper.getMainLooper()).post {
            // Iterates over a copy so a listener may add or remove listeners during its callback
            // without breaking the loop.
            listeners.toList().forEach { it.onSettingsReady() }
            if (pendingListeners.isEmpty()) return@post

            // The queue is copied and cleared before callbacks run, so each pending listener fires
            // once and one added during a callback stays queued.
            val pending = pendingListeners.toList()
            pendingListeners.clear()
            pending.forEach { it.onSettingsReady() }
        }
    }

    /**
     * Permanent listeners, notified after every updateSettings call until removed.
     */
    private val listeners = mutableListOf<LizardReadyListener>()
    /**
     * One-shot listeners queued by whenSettingsReady before the first payload arrived.
     */
    private val pendingListeners = mutableListOf<LizardReadyListener>()

    fun addListener(listener: LizardReadyListener) {
        // Adding the same instance twice has no effect, so it is notified once per update.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: LizardReadyListener) {
        listeners.remove(listener)
    }

    fun whenSettingsReady(listener: LizardReadyListener) {
        // Once data exists the callback runs at once on the caller's thread; otherwise it runs
        // later on the main thread after the next update.
        if (settingsData != null) {
            listener.onSettingsReady()
        } else if (listener !in pendingListeners) {
            pendingListeners.add(listener)
        }
    }

    fun removePendingListener(listener: LizardReadyListener) {
        pendingListeners.remove(listener)
    }

    // ── 校验设置（反射调用校验 SP） ──

    /** 反射调用 LuckycatVerifierSp 所需的类名与方法名 */
    private val CLS_VERIFIER_SP = "com.bytedance.pangrowth.reward.utils.LuckycatVerifierSp"
    private val METHOD_SAVE_SETTING = "saveSetting"

    /**
     * Only successful lookups are cached, so a failed class or method lookup is retried on the
     * next settings update.
     */
    private val classCache = hashMapOf<String, Class<*>>()
    private val methodCache = hashMapOf<String, Method>()

    @JvmStatic
    private fun saveVerifierSetting(value: Boolean) {
        var cls = classCache[CLS_VERIFIER_SP]
        if (cls == null) {
            try {
                // Resolves the class through the plugin framework using the given package name
                // rather than this class loader.
                cls = ZeusTransformUtils.forName(CLS_VERIFIER_SP, "com.byted.rewards")
            } catch (e: Exception) {
                Logger.e(TAG, "get verifier sp class failed, error = ${e.message}")
            }
            cls?.let { classCache[CLS_VERIFIER_SP] = it }
        }
        if (cls == null) {
            Logger.e(TAG, "get verifier sp class failed.")
            return
        }

        // The cache key joins the class and method names, so one map can hold methods of several
        // classes.
        val methodKey = "$CLS_VERIFIER_SP-$METHOD_SAVE_SETTING"
        var method = methodCache[methodKey]
        if (method == null) {
            try {
                // Boolean::class.java is the primitive boolean type, so the lookup matches
                // saveSetting(boolean) and not saveSetting(Boolean).
                method = cls.getDeclaredMethod(METHOD_SAVE_SETTING, Boolean::class.java)
            } catch (e: Exception) {
                Logger.e(TAG, "get verifier sp method failed, error = ${e.message}")
            }
            method?.let { methodCache[methodKey] = it }
        }
        if (method == null) {
            Logger.e(TAG, "get verifier sp method failed.")
            return
        }

        try {
            // A null receiver works only for a static method; any failure here is logged and
            // ignored, and updateSettings continues.
            method.invoke(null, value)
        } catch (e: Exception) {
            Logger.e(TAG, "verifier sp saveSetting invoke failed.")
        }
    }

    @JvmStatic
    private fun noop() {
    }
}
