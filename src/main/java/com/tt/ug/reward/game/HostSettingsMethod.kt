/*
 * Turns the requested setting items into typed keys, asks the host's IHostContextDepend for their
 * values, and returns them as a key-to-value map in SettingsResult. The depend comes from this
 * method's context provider when it supplies HostDependencies, and otherwise from the
 * HostDependencies singleton.
 */
package com.tt.ug.reward.game

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.pangle.transform.ZeusTransformUtils

/** 默认宿主实现：从 IHostContextDepend.getSettings(List<TypedKey>) 读取并返回 */
class HostSettingsMethod : GetSettingsMethod() {

    override fun execute(params: SettingsParams, callback: SettingsCallback, type: PlatformType) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, GetSettingsMethod.SettingsCallback::class.java, "com.byted.rewards") as GetSettingsMethod.SettingsCallback
        val keys = mutableListOf<TypedKey>()
        for (item in params.items) {
            val settingItem = ZeusTransformUtils.preCheckCast(item, SettingsParams.Item::class.java, "com.byted.rewards") as SettingsParams.Item
            val name = settingItem.name
            val keyType = KeyType.fromName(settingItem.typeName)
            // Items whose typeName KeyType.fromName maps to UNSUPPORTED are dropped silently, so
            // three requested items with one unsupported type send only two keys to the host.
            if (keyType != KeyType.UNSUPPORTED) keys.add(TypedKey(name, keyType))
        }
        val depend = resolveHostContextDepend()
        val settings = depend?.getSettings(keys)
        // Null here covers both no depend at all and a depend whose getSettings returned null, and
        // both report code 0.
        if (settings == null) {
            wrappedCallback.onFailure(0, "getSettings not implemented in host")
            return
        }
        val result = SettingsResult()
        result.setSettings(settings.toSettingsMap())
        wrappedCallback.onSuccess(result)
    }

    private fun List<*>.toSettingsMap(): Map<String, Any?> {
        val items = ZeusTransformUtils.wrapperContextForParams(this, List::class.java, "com.byted.rewards") as List<*>
        val map = mutableMapOf<String, Any?>()
        for (item in items) {
            val settingItem = ZeusTransformUtils.preCheckCast(item, SettingItem::class.java, "com.byted.rewards") as SettingItem
            // If the host returns two items with the same key, the later value overwrites the
            // earlier one.
            map[settingItem.key] = settingItem.getValue()
        }
        return map
    }

    /** 优先使用当前上下文提供的依赖，否则回退到全局默认依赖 */
    private fun resolveHostContextDepend(): IHostContextDepend? {
        val depends = ZeusTransformUtils.preCheckCast(getContextProvider()?.provide(HostDependencies::class.java), HostDependencies::class.java, "com.byted.rewards") as HostDependencies?
        return depends?.getContextDepend() ?: HostDependencies.getInstance()?.getContextDepend()
    }
}
