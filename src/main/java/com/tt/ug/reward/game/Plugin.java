/*
 * Contract for a component that a PluginHost attaches and detaches, finds by integer id, and
 * offers each VideoEvent, learning whether the component consumed it.
 */
package com.tt.ug.reward.game;

public interface Plugin {
    void attachHost(PluginHost pluginHost);

    void detachHost(PluginHost pluginHost);

    int getId();

    PluginHost getHost();

    boolean handleEvent(VideoEvent videoEvent);

    void setHost(PluginHost pluginHost);
}
