package com.tt.ug.reward.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The extensions of one extendable object (a WebView client, a chrome client, a container manager), by
 * callback name in registration order. The static lookups give the first extension for a name, or the one
 * after a given extension; their three name pairs are those the callers use.
 */
public class ExtensionDispatcher {
    private final Object extendable;
    private final Map<String, List<ExtensionCall<?>>> calls = new HashMap<>();

    public ExtensionDispatcher(Object extendable) {
        this.extendable = extendable;
    }

    /** Adds call to the end of the chain for name and binds it to this extendable. */
    @SuppressWarnings("unchecked")
    public synchronized <T> void register(String name, ExtensionCall<T> call) {
        call.attach(this, (T) extendable);
        List<ExtensionCall<?>> chain = calls.get(name);
        if (chain == null) {
            chain = new ArrayList<>();
            calls.put(name, chain);
        }
        chain.add(call);
    }

    public synchronized void unregister(String name, ExtensionCall<?> call) {
        List<ExtensionCall<?>> chain = calls.get(name);
        if (chain != null) {
            chain.remove(call);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> ExtensionCall<T> after(ExtensionCall<?> current, String name) {
        List<ExtensionCall<?>> chain = calls.get(name);
        if (chain == null) {
            return null;
        }
        int next = current == null ? 0 : chain.indexOf(current) + 1;
        if (current != null && next == 0) {
            // current is not in this chain
            return null;
        }
        return next < chain.size() ? (ExtensionCall<T>) chain.get(next) : null;
    }

    public static <T> ExtensionCall<T> dispatch(ExtensionDispatcher context, String name) {
        return context == null ? null : context.<T>after(null, name);
    }

    public static <T> ExtensionCall<T> dispatch(ExtensionDispatcher context, ExtensionCall<T> current, String name) {
        return context == null ? null : context.<T>after(current, name);
    }

    public static ExtensionCall findExtension(ExtensionDispatcher context, String name) {
        return dispatch(context, name);
    }

    public static ExtensionCall findNext(ExtensionDispatcher context, ExtensionCall current, String name) {
        return dispatch(context, current, name);
    }

    public static ExtensionCall findCall(ExtensionDispatcher context, String name) {
        return dispatch(context, name);
    }

    public static ExtensionCall findNextCall(ExtensionDispatcher context, ExtensionCall current, String name) {
        return dispatch(context, current, name);
    }
}
