/*
 * Supplies one cached ad loader per code id, choosing the loader class according to which ad SDK
 * class can be loaded at runtime. getAdLoader returns null for a null or empty id. Otherwise it
 * reuses the cached loader, or builds one through createAdLoader, which asks detectAdSdk for the
 * SDK type.
 */
package com.tt.ug.reward.game

import android.text.TextUtils
import android.util.Log
import com.bytedance.ug.sdk.luckycat.impl.ad.OpenAdLoader
import com.bytedance.ug.sdk.luckycat.impl.ad.OppoAdLoader
import java.util.concurrent.ConcurrentHashMap

object AdLoaderProvider {
    private val loaderCache = ConcurrentHashMap<String, BaseAdLoader?>()
    fun getAdLoader(codeId: String?): BaseAdLoader? {
        if (codeId == null || TextUtils.isEmpty(codeId)) return null
        var loader = loaderCache[codeId]
        if (loader == null) {
            loader = createAdLoader(codeId)
            if (loader != null) {
                // A null loader is not cached, so detection runs again on the next call for that
                // id.
                loaderCache[codeId] = loader
            }
        }
        return loader
    }

    private fun createAdLoader(codeId: String): BaseAdLoader? {
        val type = detectAdSdk()
        if (type == null) {
            return null
        }

        if (type == AdType.OPPO) {
            return OppoAdLoader()
        }

        if (type == AdType.OPEN) {
            return OpenAdLoader()
        }

        return null
    }


    /**
     * 判断当前使用的广告SDK类型, 返回AdType里面定义的类型
     */
    private fun detectAdSdk(): String? {
        // The open SDK is probed first, so when both classes are present the open loader is
        // chosen.
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative")
            return AdType.OPEN
        } catch (e: ClassNotFoundException) {
            Log.d("AdTypeUtils", "do not use open ad sdk")
        }

        try {
            Class.forName("com.bykv.vk.openvk.TTVfNative")
            return AdType.OPPO
        } catch (e: ClassNotFoundException) {
            Log.d("AdTypeUtils", "do not use oppo ad sdk")
        }

        return null
    }

    object AdType {
        //tt广告
        const val OPEN = "open"

        const val OPPO = "oppo"
    }
}
