package com.bytedance.ug.sdk.luckycat.api.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's service locator: the init registers each service under its interface; a lookup by another
 * interface that a registered service implements finds it too.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> type, T service) {
        if (service == null) {
            services.remove(type);
        } else {
            services.put(type, service);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            for (Object candidate : services.values()) {
                if (type.isInstance(candidate)) {
                    return (T) candidate;
                }
            }
        }
        return (T) service;
    }
}
