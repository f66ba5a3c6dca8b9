package com.tt.ug.reward.game

import android.webkit.WebView

/**
 * Subscribes the current container to events.
 * The handler acquires the container info from the service.
 */
class SubscribeContainerHandler : SubscribeEventHandler() {

    private fun getContainerInfo(): Identifiable? {
        return getService(Identifiable::class.java)
    }

    private fun getContainerId(): String {
        // With no Identifiable service the id is empty. ContainerEvent equality then falls back to
        // comparing WebViews.
        return getContainerInfo()?.identifier ?: ""
    }

    override fun handle(
        params: SubscribeEventParams,
        callback: SubscribeCallback,
        platformType: PlatformType
    ) {
        val containerId = getContainerId()
        val eventName = params.eventName
        val timestamp = params.timestamp

        // Get container listener from service if available
        val container = getService(GameModule.EventListener::class.java)

        // Get webView from service if available
        val webView = getService(WebView::class.java)

        // Subscribe to event with this container
        EventBus.subscribe(ContainerEvent(containerId, timestamp, container, webView), eventName)

        // Send success
        callback.onSuccess(CallbackResult())
    }

    /**
     * Unsubscribes this container from all events.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops every subscription filed under this container's id once the handler is destroyed.
        EventBus.unsubscribeContainer(getContainerId())
    }
}
