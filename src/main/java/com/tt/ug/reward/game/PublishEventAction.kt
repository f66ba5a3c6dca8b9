package com.tt.ug.reward.game

/**
 * Default implementation of x.publishEvent.
 * Publishes events to the EventBus.
 */
class PublishEventAction : PublishEventHandler() {

    /**
     * The event goes to EventBus first, then success is reported. This implementation never calls
     * onFailure.
     */
    override fun handle(
        params: PublishEventParams,
        callback: PublishCallback,
        platformType: PlatformType
    ) {
        // Publish event to EventBus
        EventBus.publish(EventRecord(
            eventName = params.eventName,
            timestamp = params.timestamp,
            params = params.params
        ))

        // Return success
        callback.onSuccess(CallbackResult())
    }
}
