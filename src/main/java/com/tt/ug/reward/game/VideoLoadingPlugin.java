/*
 * Plugin that drives a VideoLoadingLayout from video events. Event 200 builds the layout from the
 * host's context and container. After that, type 100 posts MSG_SHOW_LOADING through a WeakHandler,
 * whose onMessage shows the spinner. The other handled types hide the spinner, cancel that pending
 * message or toggle the retry area. Pressing retry switches back to loading and notifies the host
 * with code 2012. Until event 200 creates the layout, the show methods do nothing.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Message;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class VideoLoadingPlugin extends BasePlugin implements WeakHandler.MessageListener {
    /**
     * Posted through handler; onMessage shows the spinner when it arrives.
     */
    public static final int MSG_SHOW_LOADING = 2001;
    public static final String TAG = "VideoLoadingPlugin";
    /**
     * Calls back into onMessage on this plugin.
     */
    public WeakHandler handler = new WeakHandler(this);
    public VideoLoadingLayout layout;

    /**
     * Static forwarders that let the retry listener reach the private show methods.
     */
    public static void accessShowRetry(VideoLoadingPlugin plugin, boolean show) {
        plugin.showRetry(show);
    }

    public static void accessShowLoading(VideoLoadingPlugin plugin, boolean show) {
        plugin.showLoading(show);
    }

    private void showLoading(boolean show) {
        // Both checks test the same field. With no layout the call does nothing, so events handled
        // before 200 change no views.
        if (hasLayout() && this.layout != null) {
            this.layout.showLoading(show);
        }
    }

    private void showRetry(boolean show) {
        if (hasLayout() && this.layout != null) {
            this.layout.showRetry(show);
        }
    }

    private boolean hasLayout() {
        return this.layout != null;
    }

    @Override
    public void onMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == MSG_SHOW_LOADING) {
            showLoading(true);
        }
    }

    @Override
    public boolean handleEvent(VideoEvent e) {
        VideoEvent wrappedEvent = (VideoEvent) ZeusTransformUtils.wrapperContextForParams(e, VideoEvent.class, "com.byted.rewards");
        if (wrappedEvent != null) {
            // Type 111 is not logged; every other type is logged at verbose level.
            if (wrappedEvent.getType() != 111) {
                WebXLog.verbose(TAG, "loading plugin handleVideoEvent ", Integer.valueOf(wrappedEvent.getType()));
            }
            wrappedEvent.getExtras();
            switch (wrappedEvent.getType()) {
                case 100:
                    if (this.handler != null) {
                        // Even with zero delay the message is queued, so a 101, 108 or 110 handled
                        // before it runs can still cancel it.
                        this.handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 0);
                        break;
                    }
                    break;
                case 101:
                    // Cancels any pending show before hiding both states, so the queued message
                    // cannot bring the spinner back.
                    this.handler.removeMessages(MSG_SHOW_LOADING);
                    showLoading(false);
                    showRetry(false);
                    break;
                case 103:
                    showRetry(false);
                    break;
                case 105:
                    showLoading(true);
                    break;
                case 107:
                    showLoading(false);
                    break;
                case 108:
                    if (this.handler != null) {
                        this.handler.removeMessages(MSG_SHOW_LOADING);
                        showLoading(false);
                        break;
                    }
                    break;
                case 110:
                    showLoading(false);
                    // Cancels the pending show because showLoading(true) would hide the retry
                    // button that is about to be shown.
                    this.handler.removeMessages(MSG_SHOW_LOADING);
                    showRetry(true);
                    break;
                case VideoEvent.EVENT_113 /*113*/:
                    showLoading(false);
                    break;
                case 200:
                    // The event counts as handled only when the layout is created here
                    if (!hasLayout()) {
                        createLayout();
                        return true;
                    }
                    break;
            }
        }
        // Every other case, including 200 when a layout already exists, reaches
        // BasePlugin.handleEvent, which returns false.
        return super.handleEvent(wrappedEvent);
    }

    /**
     * layout is assigned before init, so even if init inflates nothing later 200 events do not
     * build it again. For example, with no host getHostContext returns null and nothing is
     * inflated.
     */
    public void createLayout() {
        if (this.layout == null) {
            this.layout = new VideoLoadingLayout();
            this.layout.init((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getHostContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"), getContainer());
            this.layout.setListener(new VideoLoadingLayout.Listener() {
                @Override
                public void onRetry() {
                    // Hides retry, shows the spinner, then notifies the host with code 2012 and
                    // null data; with no host only the views change.
                    VideoLoadingPlugin.accessShowRetry(VideoLoadingPlugin.this, false);
                    VideoLoadingPlugin.accessShowLoading(VideoLoadingPlugin.this, true);
                    if (VideoLoadingPlugin.this.getHost() != null) {
                        VideoLoadingPlugin.this.getHost().notifyEvent(new SimplePluginEvent(PluginEvent.EVENT_2012, null));
                    }
                }
            });
        }
    }

    @Override
    public int getId() {
        // PluginContainer.getPlugin(207) finds this plugin.
        return 207;
    }
}
