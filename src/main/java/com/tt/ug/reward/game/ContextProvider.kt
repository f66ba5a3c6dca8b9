package com.tt.ug.reward.game

/**
 * The bridge methods' service locator: the page screen and the bridge helper register what the methods ask
 * for (Context, Activity, WebView, IViewListener, ...), keyed by class.
 */
class ContextProvider {
    private val services = HashMap<Class<*>, Any>()

    fun register(clazz: Class<*>, service: Any) {
        services[clazz] = service
    }

    fun <T> provide(clazz: Class<T>): T? = clazz.cast(services[clazz])

    fun <T> getService(clazz: Class<T>): T? = provide(clazz)
}
