/*
 * Collects the host's dependency objects and the debug flag into one LuckyCatConfig through the
 * nested Builder, and exposes them through getters. The Builder creates a single LuckyCatConfig
 * when it is constructed; each setter writes one field of that object and returns the builder so
 * calls can be chained. build returns that same object, not a copy, so setters called after build
 * still change the config already handed out, and calling build twice gives the same instance.
 * Nothing checks that any dependency was supplied: an unset field stays null and debug stays
 * false.
 */
package com.bytedance.ug.sdk.luckycat.api.config;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatCommonAdConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;

/**
 * What the SDK's service is started with: the host's configs and the debug flag.
 */
public class LuckyCatConfig {
    /**
     * Fields are written only by Builder, which reaches them directly as the nested class; the
     * config itself has no setters.
     */
    private ILuckyCatAccountConfig accountConfig;
    private ILuckyCatADConfig adConfig;
    private ILuckyCatAppConfig appConfig;
    private ILuckyCatAuthConfig authConfig;
    private ILuckyCatNetworkConfig networkConfig;
    private ILuckyCatPermissionConfig permissionConfig;
    private ILuckyCatRedDotConfig redDotConfig;
    private ILuckyCatShareConfig shareConfig;
    private ILuckyCatWebviewConfig webviewConfig;
    private ILuckyCatImageLoader imageLoader;
    private ILuckyCatCommonAdConfig commonAdConfig;
    private AbsPushCallback pushCallback;
    private ILuckyCatUIConfig uiConfig;
    private ILuckyCatEventConfig eventConfig;
    private ILuckyCatJsBridgeConfig jsBridgeConfig;
    private ISecDepend secDepend;
    /**
     * Typed Object, so setRedPacketConfig accepts any value and a caller of getRedPacketConfig
     * must cast it to the type it expects.
     */
    private Object redPacketConfig;
    private Object wxAuthConfig;
    /**
     * false unless setDebug(true) was called, since a boolean field defaults to false.
     */
    private boolean debug;

    /**
     * Every object getter here returns the reference the builder stored, which is null when its
     * setter was never called, so a caller has to handle null.
     */
    public ILuckyCatAccountConfig getAccountConfig() {
        return accountConfig;
    }

    public ILuckyCatADConfig getADConfig() {
        return adConfig;
    }

    public ILuckyCatAppConfig getAppConfig() {
        return appConfig;
    }

    public ILuckyCatAuthConfig getAuthConfig() {
        return authConfig;
    }

    public ILuckyCatNetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public ILuckyCatPermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public ILuckyCatRedDotConfig getRedDotConfig() {
        return redDotConfig;
    }

    public ILuckyCatShareConfig getShareConfig() {
        return shareConfig;
    }

    public ILuckyCatWebviewConfig getWebviewConfig() {
        return webviewConfig;
    }

    public ILuckyCatImageLoader getLuckyCatImageLoader() {
        return imageLoader;
    }

    public AbsPushCallback getPushCallback() {
        return pushCallback;
    }

    public ILuckyCatEventConfig getEventConfig() {
        return eventConfig;
    }

    public ILuckyCatJsBridgeConfig getJsBridgeConfig() {
        return jsBridgeConfig;
    }

    public ISecDepend getSecDependConfig() {
        return secDepend;
    }

    public Object getRedPacketConfig() {
        return redPacketConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Static nested, so it is created with new LuckyCatConfig.Builder() and needs no outer
     * instance.
     */
    public static class Builder {
        /**
         * Created once per Builder; every setter mutates this one instance, and build hands it
         * out.
         */
        private final LuckyCatConfig config = new LuckyCatConfig();

        /**
         * Setters overwrite on each call, so the last value wins, and null is stored as given.
         */
        public Builder setAccountConfig(ILuckyCatAccountConfig accountConfig) {
            config.accountConfig = accountConfig;
            return this;
        }

        public Builder setADConfig(ILuckyCatADConfig adConfig) {
            config.adConfig = adConfig;
            return this;
        }

        public Builder setAppConfig(ILuckyCatAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setAuthConfig(ILuckyCatAuthConfig authConfig) {
            config.authConfig = authConfig;
            return this;
        }

        public Builder setNetworkConfig(ILuckyCatNetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setPermissionConfig(ILuckyCatPermissionConfig permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public Builder setRedDotConfig(ILuckyCatRedDotConfig redDotConfig) {
            config.redDotConfig = redDotConfig;
            return this;
        }

        public Builder setShareConfig(ILuckyCatShareConfig shareConfig) {
            config.shareConfig = shareConfig;
            return this;
        }

        public Builder setWebviewConfig(ILuckyCatWebviewConfig webviewConfig) {
            config.webviewConfig = webviewConfig;
            return this;
        }

        public Builder setLuckyCatImageLoader(ILuckyCatImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setLuckyCatCommonAdConfig(ILuckyCatCommonAdConfig commonAdConfig) {
            config.commonAdConfig = commonAdConfig;
            return this;
        }

        public Builder setPushCallback(AbsPushCallback pushCallback) {
            config.pushCallback = pushCallback;
            return this;
        }

        public Builder setUIConfig(ILuckyCatUIConfig uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public Builder setEventConfig(ILuckyCatEventConfig eventConfig) {
            config.eventConfig = eventConfig;
            return this;
        }

        public Builder setJsBridgeConfig(ILuckyCatJsBridgeConfig jsBridgeConfig) {
            config.jsBridgeConfig = jsBridgeConfig;
            return this;
        }

        public Builder setSecDependConfig(ISecDepend secDepend) {
            config.secDepend = secDepend;
            return this;
        }

        public Builder setRedPacketConfig(Object redPacketConfig) {
            config.redPacketConfig = redPacketConfig;
            return this;
        }

        public Builder setWXAuthConfig(Object wxAuthConfig) {
            config.wxAuthConfig = wxAuthConfig;
            return this;
        }

        /**
         * Sets only the flag that isDebug returns.
         */
        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * Returns the live instance, so one Builder should not be reused to make a second,
         * different config.
         */
        public LuckyCatConfig build() {
            return config;
        }
    }
}
