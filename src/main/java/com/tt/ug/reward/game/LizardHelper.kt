/*
 * Keeps an offline cache of H5 game resources in the main process up to date and serves the cached
 * files to a WebView. init builds a ResourceManager whose environment sends host lookup, content
 * fetching, file downloads and logging back through LuckyCatConfigManager, Logger and downloadUrl.
 * When settings are ready and the download flag is on, startUpdate runs. startUpdate lazily
 * creates a repeating Timer that calls it again with POLL, and it reports events for the update
 * and for each download. interceptRequest uses the shared resourceManager to answer matching URLs,
 * returning null when it is unset, disabled or finds no single match.
 */
package com.tt.ug.reward.game

import android.util.Log
import android.webkit.WebResourceResponse
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.io.BufferedInputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

object LizardHelper {

    private const val TAG = "LizardHelper"

    /**
     * Set only by init in the main process; while null, startUpdate does nothing and
     * interceptRequest returns null.
     */
    private var resourceManager: ResourceManager? = null
    /**
     * Created by the first startUpdate call that finds it null; nothing here cancels or clears it.
     */
    private var pollTimer: Timer? = null

    fun init() {
        // Any other process returns before resourceManager is created, so caching stays off there.
        if (!MainProcessChecker.isMainProcess(LuckyCatConfigManager.getInstance().c())) {
            Logger.d(TAG, "skip lizard, not main process")
            return
        }

        val config = ResourceConfig.Builder().setName("pangle_reward").setEnvironment(object : LizardEnvironment {
            override fun getHost(): String {
                return LuckyCatConfigManager.getInstance().host
            }

            override fun fetchContent(url: String): String {
                return try {
                    // A failed fetch gives the resource manager an empty string instead of an
                    // exception.
                    LuckyCatConfigManager.getInstance().a(url, null as Map<String, String>?).content
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }

            override fun downloadFile(url: String, outputStream: OutputStream): Boolean {
                return downloadUrl(url, outputStream)
            }

            // Only DEBUG, INFO, WARN and ERROR are forwarded; any other level, such as VERBOSE, is
            // dropped by the when.
            override fun logMessage(v: Int, s: String?, e: Throwable?) {
                when (v) {
                    Log.DEBUG -> Logger.d(TAG, s, e)
                    Log.INFO -> Logger.i(TAG, s, e)
                    Log.WARN -> Logger.w(TAG, s, e)
                    Log.ERROR -> Logger.e(TAG, s, e)
                }
            }
        }).setTimeoutMillis(500).setVersion(LuckyCatSDK.getPluginVersionNameShort()).build()

        resourceManager = ResourceManager.create(LuckyCatConfigManager.getInstance().c(), config)

        // The listener removes itself after firing, so later settings notifications do not start
        // another INIT update.
        SettingsManager.whenSettingsReady(object : LizardReadyListener {
            override fun onSettingsReady() {
                if (SettingsManager.h5RebornDownloadInit) {
                    startUpdate(ResourceUpdateReason.INIT)
                }
                SettingsManager.removePendingListener(this)
            }
        })
    }

    /**
     * Same flow as the listener in init, but it passes the caller's reason; if
     * h5RebornDownloadInit is false, nothing is updated.
     */
    fun scheduleUpdate(from: ResourceUpdateReason) {
        SettingsManager.whenSettingsReady(object : LizardReadyListener {
            override fun onSettingsReady() {
                if (SettingsManager.h5RebornDownloadInit) {
                    startUpdate(from)
                }
                SettingsManager.removePendingListener(this)
            }
        })
    }

    private fun startUpdate(from: ResourceUpdateReason) {
        // The poll timer is started once and then triggers periodic updates
        if (pollTimer == null) {
            // Delay and period are both h5SyncInterval seconds, read once when the timer is
            // created; an interval of 300 gives a first poll after 300000 ms, then one every
            // 300000 ms. Each tick re-enters startUpdate with POLL, finds pollTimer set and only
            // runs the update.
            pollTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        startUpdate(ResourceUpdateReason.POLL)
                    }
                }, SettingsManager.h5SyncInterval * 1000L, 1000L * SettingsManager.h5SyncInterval)
            }
        }

        // These category names are the same ones interceptRequest passes to findResources.
        val types = listOf("media", "css", "js")
        resourceManager?.let { manager ->
            val startParams = JSONObject()
            startParams.put("reason", from.name)
            // The reason is the enum constant's name, such as "INIT" or "POLL", and it is repeated
            // on every event from this run.
            LuckyCatConfigManager.getInstance().a("pangrowth_luckycat_res_update_start", startParams)
            manager.update(types, object : ResourceDownloadListener {
                override fun onUpdateFinished(result: ResourceUpdateResult?) {
                    result?.let {
                        val params = JSONObject()
                        params.put("reason", from.name)
                        params.put("code", result.code)
                        LuckyCatConfigManager.getInstance().a("pangrowth_luckycat_res_update_finish", params)
                    }
                }

                override fun onDownloadStarted(entity: ResourceEntity?) {
                    entity?.let {
                        val params = JSONObject()
                        params.put("reason", from.name)
                        params.put("resource", entity.resourceName)
                        params.put("version", entity.version)
                        params.put("size", entity.size)
                        LuckyCatConfigManager.getInstance().a("pangrowth_luckycat_res_download_start", params)
                    }
                }

                override fun onDownloadFinished(result: ResourceDownloadResult?) {
                    result?.let {
                        val params = JSONObject()
                        params.put("code", result.code)
                        params.put("reason", from.name)
                        params.put("resource", result.entity.resourceName)
                        params.put("version", result.entity.version)
                        params.put("size", result.entity.size)
                        params.put("duration", result.duration)
                        LuckyCatConfigManager.getInstance().a("pangrowth_luckycat_res_download_finish", params)
                    }
                }
            })
        }
    }

    fun interceptRequest(url: String): WebResourceResponse? {
        Logger.d(TAG, "lizard try intercept, url = $url")

        if (!SettingsManager.hasSettings() || !SettingsManager.h5InterceptH5Resource) {
            Logger.d(TAG, "disable lizard intercept, url = $url")
            return null
        }

        // For ".../feoffline/open_fission_falcon_iso/luckycat/resource/js/app.js" the target is
        // "/js/app.js"; a URL without that marker gives an empty target and the request goes
        // through untouched.
        val target = url.substringAfter("feoffline/open_fission_falcon_iso/luckycat/resource", "")
        if (target.isEmpty()) {
            return null
        }

        // A resource matches when the absolute path of its cached file ends with the target
        // suffix.
        val filter = ResourceFilter { resource -> resource.cacheFile.absolutePath.endsWith(target) }
        val extraHeaders: HashMap<String, String> = HashMap()
        extraHeaders["Access-Control-Allow-Origin"] = "*"
        extraHeaders["Access-Control-Allow-Headers"] = "Content-Type"

        var response: WebResourceResponse? = null
        when {
            url.endsWith(".css") -> {
                // Only exactly one match is served; zero or several matches, or an error opening
                // the file (caught by runCatching), leave response null so the WebView loads from
                // the network.
                response = resourceManager?.findResources("css", filter)
                    ?.takeIf { it.size == 1 }
                    ?.first()?.let {
                        runCatching {
                            WebResourceResponse("text/css",
                                "utf-8",
                                it.cacheFile.inputStream())
                                .apply { responseHeaders = extraHeaders }
                        }.getOrNull()
                    }
            }
            url.endsWith(".js") -> {
                response = resourceManager?.findResources("js", filter)
                    ?.takeIf { it.size == 1 }
                    ?.first()?.let {
                        runCatching {
                            // The encoding is passed as an empty string, unlike the "utf-8" used
                            // for CSS.
                            WebResourceResponse("application/x-javascript",
                                "",
                                it.cacheFile.inputStream())
                                .apply { responseHeaders = extraHeaders }
                        }.getOrNull()
                    }
            }
            else -> {
                response = resourceManager?.findResources("media", filter)
                    ?.takeIf { it.size == 1 }
                    ?.first()?.let {
                        runCatching {
                            // Anything that is not .css or .js is looked up as media, with the
                            // MIME type taken from the URL.
                            val mime = UriUtils.getMimeType(url)
                            WebResourceResponse(mime,
                                "",
                                it.cacheFile.inputStream())
                                .apply { responseHeaders = extraHeaders }
                        }.getOrNull()
                    }
            }
        }

        if (response != null) {
            Logger.d(TAG, "lizard found cache, mime: ${response.mimeType} encoding: ${response.encoding}, url: $url")
        } else {
            Logger.d(TAG, "lizard cache not found")
        }

        return response
    }

    private fun downloadUrl(url: String, outputStream: OutputStream): Boolean {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.useCaches = false
            // Only HTTP 200 counts as success; other status codes return false, and any exception
            // (a malformed URL or I/O failure) is caught below and also returns false.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                Logger.d(TAG, "lizard download success, code = ${connection.responseCode} url = $url")
                val inputStream = BufferedInputStream(connection.inputStream)
                try {
                    val data = ByteArray(2048)
                    var len: Int
                    // Copies in 2048-byte chunks until read returns -1; outputStream is not closed
                    // here, so the caller still owns it.
                    while (inputStream.read(data, 0, 2048).also { len = it } != -1) {
                        outputStream.write(data, 0, len)
                    }
                } finally {
                    // Runs even if a write throws; that exception then reaches the outer catch and
                    // the method returns false.
                    CloseUtils.closeQuietly(inputStream)
                    connection.disconnect()
                }
                return true
            } else {
                Logger.d(TAG, "lizard download fail, code = ${connection.responseCode} url = $url")
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }
}
