package com.tt.ug.reward.game

import android.content.Context
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * Puts a page's bridge modules on its WebView: each module class is created (no-argument constructor) and
 * each bridge method among them is handed the ContextProvider and registered on the bridge under its name;
 * a page's call then reaches handle() with the page's params, and the answer goes back to the page.
 */
class JsBridgeRegistry {
    fun register(context: Context, webView: WebView, modules: Set<Class<*>>, events: Set<String>, provider: ContextProvider) {
        var count = 0
        for (clazz in modules) {
            val module = try {
                clazz.getDeclaredConstructor().newInstance()
            } catch (t: Throwable) {
                Logger.e(TAG, "cannot create bridge module $clazz", t)
                continue
            }
            // other modules (BaseModule) carry no bridge method
            if (module is GameModule) {
                module.initialize(provider)
                JsBridge.registerMethod(webView, module.moduleName) { params, callback ->
                    module.handle(JsonObjectConverter.parse(params), object : GameModule.ResultCallback {
                        override fun onResult(params: Map<String, Any>) {
                            callback.onResult(JSONObject(params))
                        }
                    }, PlatformType.WEB)
                }
                count++
            }
        }
        Logger.d(TAG, "$count bridge methods on ${context.packageName}'s page, events ${events.size}")
    }

    companion object {
        private const val TAG = "js-bridge"

        @JvmField
        val DEFAULTS = JsBridgeRegistry()
    }
}
