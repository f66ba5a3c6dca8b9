package com.tt.ug.reward.game

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import org.json.JSONObject

/**
 * The x.* events between containers: x.subscribeEvent files a container under an event name, x.publishEvent
 * hands the event to each container filed under its name, to its listener and as a bridge event to its page.
 */
object EventBus {
    private val subscriptions = LinkedHashMap<String, MutableSet<ContainerEvent>>()

    @Synchronized
    fun subscribe(container: ContainerEvent, eventName: String) {
        subscriptions.getOrPut(eventName) { LinkedHashSet() }.add(container)
    }

    @Synchronized
    fun unsubscribe(container: ContainerEvent, eventName: String) {
        subscriptions[eventName]?.remove(container)
    }

    @Synchronized
    fun unsubscribeContainer(containerId: String) {
        subscriptions.values.forEach { containers -> containers.removeAll { it.containerId == containerId } }
    }

    fun publish(record: EventRecord) {
        val containers = synchronized(this) { subscriptions[record.eventName]?.toList() } ?: return
        val params = record.params ?: JsonObjectConverter.parse(JSONObject())
        for (container in containers) {
            container.container?.onEvent(record.eventName, params)
            container.webView?.let { JsBridge.sendEvent(record.eventName, JsonObjectConverter.toJsonObject(params), it) }
        }
    }
}
