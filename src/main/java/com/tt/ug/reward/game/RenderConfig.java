/*
 * Immutable set of global render settings built through its Builder; WebXGlobal.init copies each
 * value out of it. Every field is fixed at construction. Any unset object is null, and the log
 * level defaults to 1 (LEVEL_INFO). The Builder setters pass each object through
 * ZeusTransformUtils, while the log level is stored as given.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.rewards.game.ImageLoader;
import com.tt.ug.reward.game.WebXLog.WebXLogListener;

public class RenderConfig {
    public final ImageLoader imageLoader;
    public final VideoControllerFactory videoController;
    public final ComponentFactory eventListener;
    public final ImageRenderer imageRenderer;
    public final WebXLogListener logListener;
    /**
     * Compared against each call's level by WebXLog.isLoggable; for example, 2 drops verbose and
     * info output but keeps warn and error.
     */
    public final int logLevel;

    public static class Builder {
        public ImageLoader imageLoader;
        public VideoControllerFactory videoController;
        public ComponentFactory eventListener;
        public ImageRenderer imageRenderer;
        public WebXLogListener logListener;
        /**
         * 1 equals WebXLog.LEVEL_INFO, so verbose output is filtered unless this is lowered to 0.
         */
        public int logLevel = 1;

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = (ImageLoader) ZeusTransformUtils.wrapperContextForParams(imageLoader, ImageLoader.class, "com.byted.rewards");
            return this;
        }

        public Builder setEventListener(ComponentFactory componentFactory) {
            this.eventListener = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(componentFactory, ComponentFactory.class, "com.byted.rewards");
            return this;
        }

        public Builder setVideoController(VideoControllerFactory videoControllerFactory) {
            this.videoController = (VideoControllerFactory) ZeusTransformUtils.wrapperContextForParams(videoControllerFactory, VideoControllerFactory.class, "com.byted.rewards");
            return this;
        }

        public Builder setImageRenderer(ImageRenderer imageRenderer) {
            this.imageRenderer = (ImageRenderer) ZeusTransformUtils.wrapperContextForParams(imageRenderer, ImageRenderer.class, "com.byted.rewards");
            return this;
        }

        /**
         * There is no range check: 4 (LEVEL_NONE) or anything higher silences every level, and a
         * negative value lets everything through.
         */
        public Builder setLogLevel(int i) {
            this.logLevel = i;
            return this;
        }

        /**
         * Leaving this null makes WebXGlobal.init install its android.util.Log-based default
         * listener.
         */
        public Builder setLogListener(WebXLogListener webXLogListener) {
            this.logListener = (WebXLogListener) ZeusTransformUtils.wrapperContextForParams(webXLogListener, WebXLogListener.class, "com.byted.rewards");
            return this;
        }

        /**
         * Each build takes a snapshot of the builder's current values, so the builder can keep
         * being changed and reused.
         */
        public RenderConfig build() {
            return new RenderConfig(this);
        }

        public static ImageLoader getImageLoader(Builder builder) {
            return builder.imageLoader;
        }

        public static VideoControllerFactory getVideoController(Builder builder) {
            return builder.videoController;
        }

        public static ComponentFactory getEventListener(Builder builder) {
            return builder.eventListener;
        }

        public static ImageRenderer getImageRenderer(Builder builder) {
            return builder.imageRenderer;
        }

        public static WebXLogListener getLogListener(Builder builder) {
            return builder.logListener;
        }

        public static int getLogLevel(Builder builder) {
            return builder.logLevel;
        }
    }

    /**
     * Reads through the Builder's static accessors; values are copied once and not re-read from
     * the builder.
     */
    public RenderConfig(Builder builder) {
        this.imageLoader = Builder.getImageLoader(builder);
        this.videoController = Builder.getVideoController(builder);
        this.eventListener = Builder.getEventListener(builder);
        this.imageRenderer = Builder.getImageRenderer(builder);
        this.logListener = Builder.getLogListener(builder);
        this.logLevel = Builder.getLogLevel(builder);
    }

    public VideoControllerFactory getVideoController() {
        return this.videoController;
    }

    public ComponentFactory getEventListener() {
        return this.eventListener;
    }

    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public ImageRenderer getImageRenderer() {
        return this.imageRenderer;
    }

    public WebXLogListener getLogListener() {
        return this.logListener;
    }

    public int getLogLevel() {
        return this.logLevel;
    }
}
