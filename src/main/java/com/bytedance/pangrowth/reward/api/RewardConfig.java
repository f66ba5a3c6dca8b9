/*
 * Holds the host's start settings: app id, debug and DP-init switches, the wx auth config, the
 * reward-video listener, the red-packet SdkConfig and the init callback. Only the Builder sets
 * them; the class itself has getters alone.
 */
package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.tt.ug.reward.game.SdkConfig;

/**
 * What the host starts the SDK with.
 */
public class RewardConfig {
    private String appId;
    private boolean debug;
    private boolean initDpSDK;
    /**
     * Typed as Object, so any value is accepted and stored as given.
     */
    private Object wxAuthConfig;
    private AbsExcitingAdEventCallback adVideoEventCallback;
    private SdkConfig redConfig;
    private IRewardInitCallback initCallback;

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isInitDpSDK() {
        return initDpSDK;
    }

    public Object getWxAuthConfig() {
        return wxAuthConfig;
    }

    public AbsExcitingAdEventCallback getAdVideoEventCallback() {
        return adVideoEventCallback;
    }

    public SdkConfig getRedConfig() {
        return redConfig;
    }

    /** Told the init's result. */
    public IRewardInitCallback getInitCallback() {
        return initCallback;
    }

    public static class Builder {
        /**
         * This one instance is filled in place by every setter call; each setter returns the
         * Builder so calls chain.
         */
        private final RewardConfig config = new RewardConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder initDpSDK(boolean initDpSDK) {
            config.initDpSDK = initDpSDK;
            return this;
        }

        public Builder wxAuthConfig(Object wxAuthConfig) {
            config.wxAuthConfig = wxAuthConfig;
            return this;
        }

        public Builder adVideoEventCallback(AbsExcitingAdEventCallback callback) {
            config.adVideoEventCallback = callback;
            return this;
        }

        public Builder redConfig(SdkConfig redConfig) {
            config.redConfig = redConfig;
            return this;
        }

        public Builder initCallback(IRewardInitCallback callback) {
            config.initCallback = callback;
            return this;
        }

        /**
         * Returns that same instance, not a copy: a setter called after build changes the built
         * config, and two builds give one object; unset fields stay null or false.
         */
        public RewardConfig build() {
            return config;
        }
    }
}
