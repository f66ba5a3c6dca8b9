/*
 * Holds the host's xbridge dependency implementations, one nullable slot per interface, plus one
 * registered instance shared through the companion. A host builds an instance with newInstance,
 * fills slots through the chaining setters, then calls initInstance to publish it. Consumers fetch
 * it with getInstance and call the getter for the slot they need. Every slot starts null and each
 * getter returns whatever the last setter stored, so callers must handle null for any slot the
 * host never filled. Only the first instance passed through initInstance is published; later calls
 * from other instances leave it in place.
 */
package com.tt.ug.reward.game

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostFrameworkDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostMediaDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostPermissionDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostRouterDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostStyleUIDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostUserDepend

/**
 * Xbridge宿主依赖接口管理类（单例），负责宿主依赖接口的注入与全局获取。
 */
class HostDependencies {
    /**
     * 宿主框架依赖接口
     */
    private var frameworkDepend: IHostFrameworkDepend? = null
    /**
     * 宿主日志依赖接口
     */
    private var logDepend: IHostLogDepend? = null
    /**
     * 宿主媒体依赖接口
     */
    private var mediaDepend: IHostMediaDepend? = null
    /**
     * Host open-capability slot, filled by setOpenDepend and read by getOpenDepend; it stays null
     * until then.
     */
    private var openDepend: IHostOpenDepend? = null
    /**
     * 宿主上下文依赖接口
     */
    private var contextDepend: IHostContextDepend? = null
    /**
     * 宿主路由依赖接口
     */
    private var routerDepend: IHostRouterDepend? = null
    /**
     * 宿主样式UI依赖接口
     */
    private var styleUIDepend: IHostStyleUIDepend? = null
    /**
     * 宿主网络依赖接口
     */
    private var networkDepend: IHostNetworkDepend? = null
    /**
     * 宿主权限依赖接口
     */
    private var permissionDepend: IHostPermissionDepend? = null
    /**
     * 宿主用户依赖接口
     */
    private var userDepend: IHostUserDepend? = null // 用户依赖接口
    /**
     * 宿主线程池依赖接口
     */
    private var threadPoolExecutorDepend: IHostThreadPoolExecutorDepend? = null // 线程调度依赖接口

    /**
     * 获取宿主框架依赖实例
     * @return IHostFrameworkDepend 实例（未设置时为null）
     */
    fun getFrameworkDepend(): IHostFrameworkDepend? = frameworkDepend

    /**
     * 获取宿主日志依赖实例
     * @return IHostLogDepend 实例（未设置时为null）
     */
    fun getLogDepend(): IHostLogDepend? = logDepend

    /**
     * 获取宿主媒体依赖实例
     * @return IHostMediaDepend 实例（未设置时为null）
     */
    fun getMediaDepend(): IHostMediaDepend? = mediaDepend

    /**
     * 获取宿主用户依赖实例
     * @return IHostUserDepend 实例（未设置时为null）
     */
    fun getUserDepend(): IHostUserDepend? = userDepend

    /**
     * 获取宿主网络依赖实例
     * @return IHostNetworkDepend 实例（未设置时为null）
     */
    fun getNetworkDepend(): IHostNetworkDepend? = networkDepend

    /**
     * 获取宿主权限依赖实例
     * @return IHostPermissionDepend 实例（未设置时为null）
     */
    fun getPermissionDepend(): IHostPermissionDepend? = permissionDepend

    /**
     * 获取宿主路由依赖实例
     * @return IHostRouterDepend 实例，若未注入则返回null
     */
    fun getRouterDepend(): IHostRouterDepend? = routerDepend

    /**
     * Returns the style UI slot, which is null until setStyleUIDepend has run.
     */
    fun getStyleUIDepend(): IHostStyleUIDepend? = styleUIDepend

    /**
     * 获取线程池调度依赖实例（IHostThreadPoolExecutorDepend）。
     *
     * @return IHostThreadPoolExecutorDepend 实例（未设置时为null）
     */
    fun getThreadPoolExecutorDepend(): IHostThreadPoolExecutorDepend? = threadPoolExecutorDepend

    /**
     * The inferred return type is IHostOpenDepend?, which is null until setOpenDepend has run.
     */
    fun getOpenDepend() = openDepend

    /**
     * The inferred return type is IHostContextDepend?, which is null until setContextDepend has
     * run.
     */
    fun getContextDepend() = contextDepend

    /**
     * 初始化单例实例（如果尚未初始化）
     * 该方法确保在多线程环境下，只有当单例实例尚未被实例化时，才进行初始化操作
     */
    @Synchronized
    fun initInstance() {
        // Publishes only when nothing is registered yet. If another instance already holds the
        // slot, this call does nothing and this instance's dependencies are not seen through
        // getInstance.
        if (getInstance() == null) {
            // Stores this object itself, so setter calls made on it after registration are visible
            // to everyone reading getInstance.
            setInstance(this)
        }
    }

    /**
     * 设置框架依赖接口
     * @param hostFrameworkDepend 框架依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setFrameworkDepend(hostFrameworkDepend: IHostFrameworkDepend) = apply {
        this.frameworkDepend = hostFrameworkDepend
    }

    /**
     * 设置日志依赖接口
     * @param hostLogDepend 日志依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setLogDepend(hostLogDepend: IHostLogDepend) = apply {
        this.logDepend = hostLogDepend
    }

    /**
     * 设置媒体依赖接口
     * @param hostMediaDepend 媒体依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setMediaDepend(hostMediaDepend: IHostMediaDepend) = apply {
        this.mediaDepend = hostMediaDepend
    }

    /**
     * 注入宿主上下文依赖（对应IHostContextDepend接口）
     * @param hostContextDepend 宿主提供的上下文接口实现
     * @return 当前HostDependencies实例，支持链式调用
     */
    fun setContextDepend(hostContextDepend: IHostContextDepend) = apply {
        this.contextDepend = hostContextDepend
    }

    /**
     * 设置路由依赖接口
     * @param hostRouterDepend 路由依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setRouterDepend(hostRouterDepend: IHostRouterDepend) = apply {
        this.routerDepend = hostRouterDepend
    }

    /**
     * Replaces any earlier style UI dependency and returns this for chaining, like the other
     * setters.
     */
    fun setStyleUIDepend(hostStyleUIDepend: IHostStyleUIDepend) = apply {
        this.styleUIDepend = hostStyleUIDepend
    }

    /**
     * 设置网络依赖接口
     * @param hostNetworkDepend 网络依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setNetworkDepend(hostNetworkDepend: IHostNetworkDepend) = apply {
        this.networkDepend = hostNetworkDepend
    }

    /**
     * 设置权限依赖接口
     * @param hostPermissionDepend 权限依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setPermissionDepend(hostPermissionDepend: IHostPermissionDepend) = apply {
        this.permissionDepend = hostPermissionDepend
    }

    /**
     * 设置用户依赖接口
     * @param userDepend 用户依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setUserDepend(userDepend: IHostUserDepend) = apply {
        this.userDepend = userDepend
    }

    /**
     * 设置线程池调度依赖接口（IHostThreadPoolExecutorDepend）。
     *
     * @param hostThreadPoolExecutorDepend 线程池调度依赖接口实例
     * @return 当前HostDependencies实例，用于链式调用
     */
    fun setThreadPoolExecutorDepend(hostThreadPoolExecutorDepend: IHostThreadPoolExecutorDepend) =
        apply {
            this.threadPoolExecutorDepend = hostThreadPoolExecutorDepend
        }

    /**
     * Replaces any earlier open dependency and returns this for chaining.
     */
    fun setOpenDepend(hostOpenDepend: IHostOpenDepend) = apply {
        this.openDepend = hostOpenDepend
    }

    /**
     * The companion's instance is the one registration point shared by every caller of
     * getInstance.
     */
    companion object {
        // 单例实例持有者
        private var instance: HostDependencies? = null

        /**
         * 获取单例实例
         * @return 当前唯一的HostDependencies实例（可能为null，需先初始化）
         */
        fun getInstance(): HostDependencies? {
            // Never creates an instance itself; it returns null until some instance has run
            // initInstance.
            return instance
        }

        /**
         * 设置单例实例（内部使用，防止外部随意修改）
         * @param hostDependencies 要设置的HostDependencies实例
         */
        private fun setInstance(hostDependencies: HostDependencies?) {
            // This is private, so initInstance is the only path that sets it, and nothing in this
            // class clears it back to null.
            instance = hostDependencies
        }

        /**
         * 创建新的HostDependencies实例
         * @return 新的HostDependencies实例（需调用initInstance()才成为单例）
         */
        fun newInstance(): HostDependencies {
            // Returns a fresh instance with every slot null. getInstance keeps reporting the
            // earlier registration, or null, until initInstance is called.
            return HostDependencies()
        }
    }
}
