/*
 * Keeps two registries: module classes grouped by namespace in ModuleGroup and looked up by
 * platform and name, and a cache of BaseModule instances keyed by class. Registering creates a
 * namespace's group on first use, so lookups in a namespace nobody registered into return null
 * rather than an empty result.
 */
package com.tt.ug.reward.game

object GameRegistry {
    const val DEFAULT_NAMESPACE = "DEFAULT"

    private val instanceCache: MutableMap<Class<*>, BaseModule> = LinkedHashMap()
    private val moduleGroups: MutableMap<String, ModuleGroup> = LinkedHashMap()

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseModule> getInstance(clazz: Class<T>): T? {
        var instance = instanceCache[clazz] as? T
        if (instance == null) {
            try {
                // Requires a public no-arg constructor. On any exception nothing is cached and
                // null is returned, so the next call tries again.
                instance = clazz.newInstance()
                instanceCache[clazz] = instance
            } catch (e: Exception) {
                instance = null
            }
        }
        return instance
    }

    fun getModuleClass(
        platformType: PlatformType,
        name: String,
        namespace: String = DEFAULT_NAMESPACE
    ): Class<out GameModule>? {
        return moduleGroups[namespace]?.getModuleClass(platformType, name)
    }

    fun getModuleClasses(
        platformType: PlatformType,
        namespace: String = DEFAULT_NAMESPACE
    ): Map<String, Class<out GameModule>>? {
        return moduleGroups[namespace]?.getModuleClasses(platformType)
    }

    fun registerModule(clazz: Class<out GameModule>, scope: PlatformType = PlatformType.ALL, namespace: String = DEFAULT_NAMESPACE) {
        moduleGroups.getOrPut(namespace) {ModuleGroup()}.also {
            it.register(clazz, scope)
        }
    }

    fun registerModule(clazz: Class<out GameModule>, scope: PlatformType) {
        registerModule(clazz, scope, DEFAULT_NAMESPACE)
    }

    /**
     * Registers with scope ALL under DEFAULT_NAMESPACE.
     */
    fun registerDefaultModule(clazz: Class<out GameModule>) {
        registerModule(clazz)
    }
}
