package com.tt.ug.reward.game

/** GameRegistry's module classes of one namespace, by platform and module name (ALL serves every platform). */
class ModuleGroup {
    private val classes = LinkedHashMap<PlatformType, MutableMap<String, Class<out GameModule>>>()

    fun register(clazz: Class<out GameModule>, platformType: PlatformType) {
        classes.getOrPut(platformType) { LinkedHashMap() }[clazz.getDeclaredConstructor().newInstance().moduleName] = clazz
    }

    fun getModuleClass(platformType: PlatformType, name: String): Class<out GameModule>? = getModuleClasses(platformType)[name]

    fun getModuleClasses(platformType: PlatformType): Map<String, Class<out GameModule>> =
        classes[PlatformType.ALL].orEmpty() + classes[platformType].orEmpty()
}
