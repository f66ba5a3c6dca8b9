/*
 * Provides process-wide bridge helpers: one shared GlobalBridgeView and one main-looper Handler,
 * both created when the object is first used, plus stateless string, URL and thread checks.
 */
package com.tt.ug.reward.game

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.bytebridge.base.context.GlobalBridgeView

/**
 * Bridge 工具方法与全局对象
 */
object BridgeEnvironment {
    /**
     * 全局 BridgeView
     */
    val bridgeView = GlobalBridgeView()

    /**
     * 主线程 Handler
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 获取名称按 "." 分割后的最后一段
     */
    fun getLastSegment(bridgeName: String): String = bridgeName.split(".").last()

    /**
     * 检查字符串是否为 null 或空
     */
    fun isNullOrEmpty(str: String?): Boolean = str.isNullOrEmpty()

    /**
     * 检查是否为 HTTP/HTTPS URL
     */
    fun isHttpUrl(url: String): Boolean {
        return !isNullOrEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
    }

    /**
     * 从 URL 字符串中提取 Host
     * 低于 API 27 时只解析第一个反斜杠之前的部分
     */
    fun getHostFromUri(uriString: String): String? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            val index = uriString.indexOf('\\')
            if (index == -1) {
                Uri.parse(uriString).host
            } else {
                Uri.parse(uriString.substring(0, index)).host
            }
        } else {
            Uri.parse(uriString).host
        }
    }

    /**
     * 检查当前是否在主线程
     */
    fun isMainThread(): Boolean {
        // Both the looper and the thread must match the main ones. A worker thread with no looper
        // gets null here and returns false.
        return Looper.myLooper() == Looper.getMainLooper()
                && Looper.getMainLooper().thread === Thread.currentThread()
    }
}
