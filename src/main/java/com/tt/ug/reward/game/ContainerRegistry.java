package com.tt.ug.reward.game;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The container managers by key: register makes one of the given class and keeps it.
 */
public class ContainerRegistry {
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();
    private static volatile Context appContext;

    /** Keeps the app context that containers are made on when a caller gives none. */
    public static void init(Context context) {
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }

    /** The manager under key if it is of that type, else null. */
    public static <T> T find(String key, Class<T> type) {
        Entry entry = ENTRIES.get(key);
        return entry != null && type.isInstance(entry.instance) ? type.cast(entry.instance) : null;
    }

    public static <T> void register(String key, Class<T> type, Listener listener) {
        try {
            Entry entry = new Entry(key, type, type.newInstance());
            ENTRIES.put(key, entry);
            if (listener != null) {
                listener.onRegistered(entry);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + type, e);
        }
    }

    public interface Listener {
        void onRegistered(Entry entry);
    }

    public static class Entry {
        public final String key;
        public final Class<?> type;
        public final Object instance;

        Entry(String key, Class<?> type, Object instance) {
            this.key = key;
            this.type = type;
            this.instance = instance;
        }
    }
}
