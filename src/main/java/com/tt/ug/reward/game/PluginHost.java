/*
 * Host side of the plugin contract. It owns the plugin list, the container and context that
 * plugins draw with, and two event paths: dispatchEvent goes down to plugins, and notifyEvent
 * comes up from them.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public interface PluginHost {
    void addPlugin(Plugin plugin);

    ViewGroup getContainer();

    Context getContext();

    ArrayList<Plugin> getPlugins();

    void notifyEvent(PluginEvent pluginEvent);

    boolean dispatchEvent(VideoEvent videoEvent);

    Plugin getPlugin(int i);

    void removePlugin(Plugin plugin);

    void setVisibility(int i);
}
