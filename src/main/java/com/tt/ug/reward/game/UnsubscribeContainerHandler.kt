package com.tt.ug.reward.game

import android.webkit.WebView

/**
 * Unsubscribes the current container from events.
 * The handler acquires the container info from the service.
 */
open class UnsubscribeContainerHandler : UnsubscribeEventHandler() {

    private fun getContainerInfo(): Identifiable? {
        return getService(Identifiable::class.java)
    }

    private fun getContainerId(): String {
        return getContainerInfo()?.identifier ?: ""
    }

    override fun handle(
        params: EventNameParams,
        callback: UnsubscribeCallback,
        platformType: PlatformType
    ) {
        val eventName = params.getEventName()
        val containerId = getContainerId()
        // The timestamp comes from the local clock, not from params. ContainerEvent equality
        // ignores it, so it does not affect matching.
        val timestamp = System.currentTimeMillis()

        // Get container listener and webView from service if available
        val container = getService(GameModule.EventListener::class.java)
        // The WebView is fetched only for an empty containerId, because only then does equality
        // compare WebViews.
        val webView = if (containerId.isEmpty()) {
            getService(WebView::class.java)
        } else null

        // Unsubscribe from event with the specified parameters
        EventBus.unsubscribe(ContainerEvent(containerId, timestamp, container, webView), eventName)

        // Send success
        callback.onSuccess(CallbackResult())
    }
}
