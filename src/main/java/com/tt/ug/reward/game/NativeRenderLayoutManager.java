package com.tt.ug.reward.game;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the native components of one WebView share: the page's Activity and lifecycle, the WebView,
 * and the factories of the controller that made it. It is also the host of the video controllers:
 * they follow its lifecycle, register with its video manager and go full screen in the Activity's
 * content view.
 */
public class NativeRenderLayoutManager {
    public final Activity activity;
    public final Lifecycle lifecycle;
    public final WebView webView;
    public final RenderListenerRegistry renderListenerRegistry;
    public final NativeComponentProvider componentProvider;
    public final VideoManager videoManager = new VideoManager();

    public NativeRenderLayoutManager(Activity activity, Lifecycle lifecycle, WebView webView,
                                     RenderListenerRegistry renderListenerRegistry, NativeComponentProvider componentProvider) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.webView = webView;
        this.renderListenerRegistry = renderListenerRegistry;
        this.componentProvider = componentProvider;
    }

    public WebView getWebView() {
        return webView;
    }

    public VideoControllerFactory getVideoControllerFactory() {
        return componentProvider.getVideoControllerFactory();
    }

    public ComponentFactory getComponentFactory() {
        return componentProvider.getComponentFactory();
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Context getContext() {
        return activity;
    }

    public VideoManager getVideoManager() {
        return videoManager;
    }

    public View getFullScreenContainer() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The video controllers that are playing into a view of this page.
     */
    public static class VideoManager {
        public final List<VideoController2> controllers = new ArrayList<>();

        public void addController(VideoController2 controller) {
            if (!controllers.contains(controller)) {
                controllers.add(controller);
            }
        }

        public void removeController(VideoController2 controller) {
            controllers.remove(controller);
        }
    }
}
