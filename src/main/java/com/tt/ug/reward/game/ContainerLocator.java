package com.tt.ug.reward.game;

/**
 * Finds the container manager registered under a key.
 */
public class ContainerLocator {

    public static Object locate(String key, Class<?> type) {
        return ContainerRegistry.find(key, type);
    }
}
