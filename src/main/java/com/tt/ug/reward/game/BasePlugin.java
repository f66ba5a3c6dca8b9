/*
 * Default Plugin that keeps the host it is attached to and consumes no events. attachHost,
 * detachHost and setHost all store through setHost, which passes the host through
 * ZeusTransformUtils.wrapperContextForParams; detachHost stores null. getContainer and
 * getHostContext read the stored host and return null while none is set. VideoLoadingPlugin calls
 * both when it builds its views.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class BasePlugin implements Plugin {

    public PluginHost host;

    @Override
    public void attachHost(PluginHost h) {
        PluginHost wrappedHost = (PluginHost) ZeusTransformUtils.wrapperContextForParams(h, PluginHost.class, "com.byted.rewards");
        // setHost applies the same wrapping again before storing.
        setHost(wrappedHost);
    }

    @Override
    public void detachHost(PluginHost h) {
        PluginHost wrappedHost = (PluginHost) ZeusTransformUtils.wrapperContextForParams(h, PluginHost.class, "com.byted.rewards");
        // Clears the stored host whichever host is passed in.
        setHost(null);
    }

    public ViewGroup getContainer() {
        PluginHost host = getHost();
        if (host != null) {
            return host.getContainer();
        }
        return null;
    }

    @Override
    public void setHost(PluginHost h) {
        this.host = (PluginHost) ZeusTransformUtils.wrapperContextForParams(h, PluginHost.class, "com.byted.rewards");
    }

    @Override
    public PluginHost getHost() {
        return this.host;
    }

    public Context getHostContext() {
        Context context = null;
        if (getHost() != null) {
            // The host's context goes through wrapperContext and then preCheckCast before it is
            // returned.
            context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getHost().getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        }
        return context;
    }

    @Override
    public int getId() {
        // PluginContainer.getPlugin matches against this id, so subclasses return their own;
        // VideoLoadingPlugin returns 207.
        return -1;
    }

    @Override
    public boolean handleEvent(VideoEvent e) {
        VideoEvent wrappedEvent = (VideoEvent) ZeusTransformUtils.wrapperContextForParams(e, VideoEvent.class, "com.byted.rewards");
        return false;
    }
}
