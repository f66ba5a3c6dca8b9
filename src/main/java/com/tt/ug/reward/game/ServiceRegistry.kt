/*
 * Declares bulk registration of handlers under a tag, classes keyed by string, and methods keyed
 * by class.
 */
package com.tt.ug.reward.game

import java.lang.reflect.Method

/**
 * Bridge 注册表：登记处理器、类与方法。
 */
interface ServiceRegistry {
    fun addHandlers(handlers: Map<Class<*>, EventHandler>, tag: String)
    fun addClasses(classes: Map<String, Class<*>>)
    fun addMethods(methods: Map<Class<*>, Method>)
}
