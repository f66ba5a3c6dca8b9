/*
 * Holds the settings a host passes to the reward SDK: feature switches, hook objects such as the
 * function adapter, account service and network client, and an extras map read by typed accessors.
 * An instance can only be made by Builder.build, and it has no setters, so its fields stay as the
 * builder left them. Several hook objects go through ZeusTransformUtils.wrapperContextForParams
 * both in their builder setter and again in build. funcAdapter, appConfig, adConfig and
 * pushCallback are stored as given. Extras flags default to false when absent, except ssr, which
 * defaults to true.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.IPrivacyConfig;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatCommonAdConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;

import java.util.Map;

/**
 * SDK配置（建造者模式）
 *
 */
public class SdkConfig {

    private boolean loginEnabled;
    private boolean shareEnabled;
    private boolean debugEnabled;
    /**
     * Options read by the flag and header accessors below. It is null when setExtras was never
     * called, and each accessor checks for that.
     */
    private Map<String, Object> extras;
    private String tag;
    private BaseFuncAdapter funcAdapter;
    private IAccountService accountService;
    private ExtraHandler extraHandler;
    private IPrivacyConfig privacyConfig;
    private NetworkClient networkClient;
    private ILuckyCatImageLoader imageLoader;
    private IAppConfig appConfig;
    private ILuckyCatCommonAdConfig adConfig;
    private AbsPushCallback pushCallback;

    /**
     * Private so that Builder.build is the only way to create a config.
     */
    private SdkConfig() {
    }

    public ILuckyCatImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public NetworkClient getNetworkClient() {
        return networkClient;
    }

    public BaseFuncAdapter getFuncAdapter() {
        return funcAdapter;
    }

    public String getTag() {
        return tag;
    }

    public IAccountService getAccountService() {
        return accountService;
    }

    public ExtraHandler getExtraHandler() {
        return extraHandler;
    }

    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public AbsPushCallback getPushCallback() {
        return pushCallback;
    }

    public boolean isFePpe() {
        // False when extras is null or lacks "fe_ppe"; otherwise the stored value is returned
        // after casting to Boolean.
        if (extras != null && extras.containsKey("fe_ppe")) {
            return (Boolean) ZeusTransformUtils.preCheckCast(extras.get("fe_ppe"), Boolean.class, "com.byted.rewards");
        }
        return false;
    }

    public boolean isPpe() {
        // Same pattern as isFePpe, keyed on "ppe".
        if (extras != null && extras.containsKey("ppe")) {
            return (Boolean) ZeusTransformUtils.preCheckCast(extras.get("ppe"), Boolean.class, "com.byted.rewards");
        }
        return false;
    }

    public boolean isSsr() {
        // Unlike the other flags, ssr stays on unless extras holds "ssr" set to false.
        if (extras != null && extras.containsKey("ssr")) {
            return (Boolean) ZeusTransformUtils.preCheckCast(extras.get("ssr"), Boolean.class, "com.byted.rewards");
        }
        return true;
    }

    public boolean isBoe() {
        // Same pattern as isFePpe, keyed on "boe".
        if (extras != null && extras.containsKey("boe")) {
            return (Boolean) ZeusTransformUtils.preCheckCast(extras.get("boe"), Boolean.class, "com.byted.rewards");
        }
        return false;
    }

    public IPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public String getPpeHeader() {
        // Null when extras is null or has no "ppe_header" entry; get returns null for a missing
        // key.
        if (extras == null) {
            return null;
        } else {
            return (String) ZeusTransformUtils.preCheckCast(extras.get("ppe_header"), String.class, "com.byted.rewards");
        }
    }

    public String getFeppeHeader() {
        // Null when extras is null or has no "feppe_header" entry.
        if (extras == null) {
            return null;
        } else {
            return (String) ZeusTransformUtils.preCheckCast(extras.get("feppe_header"), String.class, "com.byted.rewards");
        }
    }

    public boolean isSwitchApp() {
        // Defaults to false when extras is null or lacks "switch_app".
        if (extras != null && extras.containsKey("switch_app")) {
            return (Boolean) ZeusTransformUtils.preCheckCast(extras.get("switch_app"), Boolean.class, "com.byted.rewards");
        }
        return false;
    }

    /** Whether WebViews are created ahead of use; from extras "need_precreate", false when not set. */
    public boolean isNeedPrecreate() {
        // Boolean.TRUE.equals treats a null or non-Boolean value as false without any cast.
        return extras != null && Boolean.TRUE.equals(extras.get("need_precreate"));
    }

    /** The red packet's settings for the service, from extras "red_packet_config"; null when not set. */
    public Object getRedPacketConfig() {
        // Returned uncast, so the caller decides its type.
        return extras == null ? null : extras.get("red_packet_config");
    }

    /**
     * Non-null unless setAdConfig(null) was called, because the builder starts with an empty
     * ILuckyCatCommonAdConfig.
     */
    public ILuckyCatCommonAdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Collects settings through chainable setters that each return this, then copies them into a
     * new SdkConfig on build. Fields not set keep their defaults: false for the switches, null for
     * most objects, and an empty ad config.
     */
    public static class Builder {

        private boolean loginEnabled = false;
        private boolean shareEnabled = false;
        /**
         * No initializer, so the Java default false applies, as for the two switches above.
         */
        private boolean debugEnabled;
        private Map<String, Object> extras;
        private String tag;
        private BaseFuncAdapter funcAdapter;
        private IAccountService accountService;
        private ExtraHandler extraHandler;
        private IPrivacyConfig privacyConfig;
        private NetworkClient networkClient;
        private ILuckyCatImageLoader imageLoader;
        private IAppConfig appConfig;
        /**
         * An empty anonymous implementation, so a built config has an ad config unless it is
         * replaced with null.
         */
        private ILuckyCatCommonAdConfig adConfig = new ILuckyCatCommonAdConfig() {
        };
        private AbsPushCallback pushCallback;

        public Builder setLoginEnabled(boolean enabled) {
            loginEnabled = enabled;
            return this;
        }

        public Builder setImageLoader(ILuckyCatImageLoader iLuckyCatImageLoader) {
            // Wrapped here and again in build.
            imageLoader = (ILuckyCatImageLoader) ZeusTransformUtils.wrapperContextForParams(iLuckyCatImageLoader, ILuckyCatImageLoader.class, "com.byted.rewards");
            return this;
        }

        public Builder setShareEnabled(boolean enabled) {
            this.shareEnabled = enabled;
            return this;
        }

        public Builder setDebugEnabled(boolean enabled) {
            this.debugEnabled = enabled;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(extras, Map.class, "com.byted.rewards");
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setFuncAdapter(BaseFuncAdapter funcAdapter) {
            this.funcAdapter = funcAdapter;
            return this;
        }

        public Builder setAccountService(IAccountService accountService) {
            // Wrapped here and again in build; a null service stays whatever the wrapper returns
            // for null.
            this.accountService = (IAccountService) ZeusTransformUtils.wrapperContextForParams(accountService,IAccountService.class,"com.byted.rewards");
            return this;
        }

        public Builder setExtraHandler(ExtraHandler extraHandler) {
            this.extraHandler = (ExtraHandler) ZeusTransformUtils.wrapperContextForParams(extraHandler,ExtraHandler.class,"com.byted.rewards");
            return this;
        }

        public Builder setPrivacyConfig(IPrivacyConfig privacyConfig) {
            this.privacyConfig = (IPrivacyConfig) ZeusTransformUtils.wrapperContextForParams(privacyConfig, IPrivacyConfig.class, "com.byted.rewards");
            return this;
        }

        public Builder setNetworkClient(NetworkClient networkClient) {
            this.networkClient = (NetworkClient) ZeusTransformUtils.wrapperContextForParams(networkClient, NetworkClient.class, "com.byted.rewards");
            return this;
        }

        public Builder setAppConfig(IAppConfig appConfig) {
            // Stored as given, unlike most setters, and copied into the config unchanged.
            this.appConfig = appConfig;
            return this;
        }

        public Builder setAdConfig(ILuckyCatCommonAdConfig adConfig) {
            // Replaces the empty default, and null is accepted and passed on as null.
            this.adConfig = adConfig;
            return this;
        }

        public Builder setPushCallback(AbsPushCallback pushCallback) {
            this.pushCallback = pushCallback;
            return this;
        }

        /**
         * Each call returns a new SdkConfig from the builder's current values, so one builder can
         * produce several configs. Reassigning a setting after build leaves configs already built
         * unchanged.
         */
        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.debugEnabled = debugEnabled;
            // Values set through the wrapping setters pass through wrapperContextForParams a
            // second time here.
            config.extras = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(extras,Map.class,"com.byted.rewards");
            config.funcAdapter = funcAdapter;
            config.tag = tag;
            config.loginEnabled = loginEnabled;
            config.shareEnabled = shareEnabled;
            config.accountService = (IAccountService) ZeusTransformUtils.wrapperContextForParams(accountService,IAccountService.class,"com.byted.rewards");
            config.extraHandler = (ExtraHandler) ZeusTransformUtils.wrapperContextForParams(extraHandler,ExtraHandler.class,"com.byted.rewards");
            config.privacyConfig = (IPrivacyConfig) ZeusTransformUtils.wrapperContextForParams(privacyConfig, IPrivacyConfig.class, "com.byted.rewards");
            config.networkClient = (NetworkClient) ZeusTransformUtils.wrapperContextForParams(networkClient,NetworkClient.class,"com.byted.rewards");
            config.imageLoader = (ILuckyCatImageLoader) ZeusTransformUtils.wrapperContextForParams(imageLoader,ILuckyCatImageLoader.class,"com.byted.rewards");
            config.appConfig = appConfig;
            // adConfig, appConfig and pushCallback, like funcAdapter above, are copied without
            // wrapping.
            config.adConfig = adConfig;
            config.pushCallback = pushCallback;
            return config;
        }
    }

}
