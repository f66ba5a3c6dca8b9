package com.tt.ug.reward.game;

/**
 * A listener on the SDK's event bus. Callers implement it under either name; the bus calls onBusEvent, which
 * reaches onEvent unless overridden.
 */
public interface BusEventListener {
    default void onBusEvent(BaseResult event) {
        onEvent(event);
    }

    default void onEvent(BaseResult event) {
    }
}
