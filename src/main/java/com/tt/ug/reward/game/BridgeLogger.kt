package com.tt.ug.reward.game

import android.util.Log
import com.bytedance.sdk.bytebridge.base.ByteBridge

/**
 * Bridge 日志包装器
 *
 * 根据 ByteBridge.bridgeConfig.isDebug() 统一控制日志输出
 */
object BridgeLogger {
    private const val TAG = "bridge"

    /**
     * Debug 级别日志
     *
     * @param className 类名
     * @param message 日志内容
     */
    fun logDebug(className: String, message: String) {
        // Debug mode is checked on every call, so a change applies at once; when it is off the
        // message string is never built.
        if (ByteBridge.bridgeConfig.isDebug()) {
            Log.d(TAG, "$className - $message")
        }
    }

    /**
     * Warning 级别日志
     *
     * @param className 类名
     * @param message 日志内容
     */
    fun logWarning(className: String, message: String) {
        if (ByteBridge.bridgeConfig.isDebug()) {
            Log.w(TAG, "$className - $message")
        }
    }

    /**
     * Error 级别日志
     *
     * @param className 类名
     * @param message 日志内容
     */
    fun logError(className: String, message: String) {
        if (ByteBridge.bridgeConfig.isDebug()) {
            Log.e(TAG, "$className - $message")
        }
    }
}
