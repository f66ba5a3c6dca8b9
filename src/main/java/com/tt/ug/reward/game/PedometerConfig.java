/*
 * Settings object that only the nested Builder can fill. PedometerManager.init reads its provider,
 * listener, checker and debug flag. Unset fields stay null or false, which PedometerManager treats
 * as absent or disabled.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Pedometer SDK的配置类，通过不同的参数控制SDK的行为，
 * dataProvider 数据获取，数据的获取都来源于外部
 * eventListener 事件回调相关
 * enabledChecker 获取SDK的功能是否开启
 * InitCallback 初始化完成时的回调函数
 */
public class PedometerConfig {

    private EnabledChecker enabledChecker;
    private DataProvider dataProvider;
    private EventListener eventListener;
    private InitCallback initCallback;
    private boolean debug;

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public EnabledChecker getEnabledChecker() {
        return enabledChecker;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Private so that instances come only from Builder.
     */
    private PedometerConfig() {
    }

    public static class Builder {
        /**
         * The single instance that every setter writes into. build returns this same object, so
         * setter calls made after build still change the built config.
         */
        private PedometerConfig config;

        public Builder() {
            config = new PedometerConfig();
        }

        /**
         * Each interface setter runs its argument through
         * ZeusTransformUtils.wrapperContextForParams with the interface type, then applies the
         * same call to that result before storing it. Null is not checked here.
         */
        public Builder setDataProvider(DataProvider dataProvider) {
            DataProvider wrappedDataProvider = (DataProvider) ZeusTransformUtils.wrapperContextForParams(dataProvider, DataProvider.class, "com.byted.rewards");
            config.dataProvider = (DataProvider) ZeusTransformUtils.wrapperContextForParams(wrappedDataProvider, DataProvider.class, "com.byted.rewards");
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            EventListener wrappedEventListener = (EventListener) ZeusTransformUtils.wrapperContextForParams(eventListener, EventListener.class, "com.byted.rewards");
            config.eventListener = (EventListener) ZeusTransformUtils.wrapperContextForParams(wrappedEventListener, EventListener.class, "com.byted.rewards");
            return this;
        }

        public Builder setEnabledChecker(EnabledChecker enabledChecker) {
            EnabledChecker wrappedEnabledChecker = (EnabledChecker) ZeusTransformUtils.wrapperContextForParams(enabledChecker, EnabledChecker.class, "com.byted.rewards");
            config.enabledChecker = (EnabledChecker) ZeusTransformUtils.wrapperContextForParams(wrappedEnabledChecker, EnabledChecker.class, "com.byted.rewards");
            return this;
        }

        /**
         * Stored as given; PedometerManager.init raises the Logger3 log level only when this is
         * true.
         */
        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setInitCallback(InitCallback callback) {
            InitCallback wrappedCallback = (InitCallback) ZeusTransformUtils.wrapperContextForParams(callback, InitCallback.class, "com.byted.rewards");
            config.initCallback = (InitCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, InitCallback.class, "com.byted.rewards");
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so reusing one Builder for two
         * configs yields two references to one object.
         */
        public PedometerConfig build() {
            return config;
        }
    }
}
