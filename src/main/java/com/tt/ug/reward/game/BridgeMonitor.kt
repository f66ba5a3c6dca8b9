/*
 * Forwards a monitor record to the interceptor in the bridge config, choosing its main-thread or
 * JS-thread callback by the calling thread.
 */
package com.tt.ug.reward.game

import com.bytedance.sdk.bytebridge.base.ByteBridge
import com.bytedance.sdk.bytebridge.base.monitor.BridgeMonitorInfo

/**
 * Bridge 消息监控
 *
 * 将监控信息交给配置中的拦截器，按当前线程区分主线程与 JS 线程
 */
object BridgeMonitor {

    /**
     * 报告监控信息
     *
     * @param monitorInfo 监控信息
     */
    fun reportMonitorInfo(monitorInfo: BridgeMonitorInfo) {
        val iBridgeMonitorInterceptor = ByteBridge.bridgeConfig.iBridgeMonitorInterceptor
        // When no interceptor is configured, the record is silently dropped.
        iBridgeMonitorInterceptor?.let {
            if (BridgeEnvironment.isMainThread()) {
                it.bridgeMonitorInfoMainThread(monitorInfo)
            } else {
                it.bridgeMonitorInfoJsThread(monitorInfo)
            }
        }
    }
}
