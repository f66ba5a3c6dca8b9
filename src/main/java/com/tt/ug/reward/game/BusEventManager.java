package com.tt.ug.reward.game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: every event posted goes to each registered listener.
 */
public class BusEventManager {
    private static final BusEventManager INSTANCE = new BusEventManager();

    private final List<BusEventListener> listeners = new CopyOnWriteArrayList<>();

    public static BusEventManager getInstance() {
        return INSTANCE;
    }

    /** A listener registered twice still hears each event once; null is ignored. */
    public void register(BusEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(BusEventListener listener) {
        listeners.remove(listener);
    }

    public void post(BaseResult event) {
        for (BusEventListener listener : listeners) {
            listener.onBusEvent(event);
        }
    }
}
