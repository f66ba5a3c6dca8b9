/*
 * Gives the whole process one dispatcher: listeners register on the single instance, and dispatch
 * calls each registered listener on the caller's thread, in the order they were added.
 */
package com.tt.rewards.game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each model update to every listener (the pendant views while attached).
 */
public class ModelUpdateDispatcher {
    private static final ModelUpdateDispatcher INSTANCE = new ModelUpdateDispatcher();

    /**
     * The copy-on-write list lets a listener be added or removed during a dispatch without
     * disturbing it, because the loop keeps the list as it was when it began.
     */
    private final List<ModelUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static ModelUpdateDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(ModelUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ModelUpdateListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(ModelUpdate update) {
        for (ModelUpdateListener listener : listeners) {
            listener.onModelUpdate(update);
        }
    }
}
