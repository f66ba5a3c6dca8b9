package com.tt.ug.reward.game;

/**
 * Picks resources in ResourceManager.findResources.
 */
public interface ResourceFilter {
    boolean accept(ResourceEntity resource);
}
