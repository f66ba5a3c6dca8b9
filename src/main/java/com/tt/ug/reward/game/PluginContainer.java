/*
 * PluginHost that keeps an ordered list of plugins and broadcasts video events to them. addPlugin
 * creates the list lazily, skips a plugin that is already present by equals, and attaches it to
 * this host; removePlugin takes it out and detaches it. dispatchEvent offers each event to every
 * plugin in insertion order and reports whether any consumed it. getPlugin returns the first
 * plugin with a given id. getContext and getContainer return null in this class.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PluginContainer implements PluginHost {
    /**
     * Null until the first addPlugin call, even one whose plugin is null. getPlugins hands out
     * this live list, or null.
     */
    public ArrayList<Plugin> plugins;

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public ArrayList<Plugin> getPlugins() {
        return this.plugins;
    }

    @Override
    public void addPlugin(Plugin plugin) {
        Plugin wrappedPlugin = (Plugin) ZeusTransformUtils.wrapperContextForParams(plugin, Plugin.class, "com.byted.rewards");
        if (this.plugins == null) {
            this.plugins = new ArrayList<>();
        }
        if (wrappedPlugin != null) {
            // attachHost still runs for a plugin already in the list, so adding it again
            // re-attaches it without adding a duplicate.
            if (!this.plugins.contains(wrappedPlugin)) {
                this.plugins.add(wrappedPlugin);
            }
            wrappedPlugin.attachHost(this);
        }
    }

    @Override
    public boolean dispatchEvent(VideoEvent event) {
        boolean result = false;
        VideoEvent wrappedEvent = (VideoEvent) ZeusTransformUtils.wrapperContextForParams(event, VideoEvent.class, "com.byted.rewards");
        // A null event reaches no plugin.
        if (wrappedEvent == null) {
            return false;
        }
        if (this.plugins != null) {
            Iterator<Plugin> it = this.plugins.iterator();
            while (it.hasNext()) {
                // Every plugin sees the event even after one returns true; the loop does not stop
                // early. For example, results false, true, false give true.
                if (((Plugin) ZeusTransformUtils.preCheckCast(it.next(), Plugin.class, "com.byted.rewards")).handleEvent(wrappedEvent)) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public Plugin getPlugin(int id) {
        if (this.plugins == null) {
            return null;
        }
        Iterator<Plugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            Plugin plugin = (Plugin) ZeusTransformUtils.preCheckCast(it.next(), Plugin.class, "com.byted.rewards");
            // addPlugin does not check that ids are unique, so the first match in insertion order
            // wins; null entries are skipped.
            if (plugin != null && plugin.getId() == id) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public void notifyEvent(PluginEvent event) {
        PluginEvent wrappedEvent = (PluginEvent) ZeusTransformUtils.wrapperContextForParams(event, PluginEvent.class, "com.byted.rewards");
    }

    @Override
    public void removePlugin(Plugin plugin) {
        Plugin wrappedPlugin = (Plugin) ZeusTransformUtils.wrapperContextForParams(plugin, Plugin.class, "com.byted.rewards");
        if (wrappedPlugin != null) {
            if (this.plugins != null) {
                // detachHost runs even if the plugin was never in the list.
                this.plugins.remove(wrappedPlugin);
            }
            wrappedPlugin.detachHost(this);
        }
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void setVisibility(int visibility) {
    }
}
