/*
 * Holds a concurrent map from class to descriptor lists, created fresh as each instance is built.
 */
package com.tt.rewards.game;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FactoryRegistry {

    public Map<Class, List<ComponentDescriptor>> factories;

    {
        factories = new ConcurrentHashMap<>();
    }
}
