/*
 * Holds the host-supplied DataProvider, EventListener and EnabledChecker plus the application
 * Context. The SDK's calls go through these, with fixed fallbacks when one is missing. init copies
 * all three from a PedometerConfig, while setDataProvider replaces only the provider.
 * SystemPedometer.syncTime uses hasDataProvider to choose between server and local time.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * 外部 Api 的实现管理器
 */
public class PedometerManager {

    private PedometerManager() {}

    private DataProvider dataProvider;

    private EventListener eventListener;

    private EnabledChecker enabledChecker;

    private Context appContext;

    /**
     * The JVM initialises this holder on the first getInstance call, creating the single instance
     * lazily and exactly once.
     */
    static class InstanceHolder {
        private static PedometerManager instance = new PedometerManager();

        private InstanceHolder() {}
    }

    public static PedometerManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setDataProvider(DataProvider external) {
        this.dataProvider = (DataProvider) ZeusTransformUtils.wrapperContextForParams(external, DataProvider.class, "com.byted.rewards");
    }

    public void init(Context context, PedometerConfig config) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // Keeps the application context rather than the passed one; getAppContext returns null
        // until init has run.
        appContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrappedContext.getApplicationContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"), "com.byted.rewards");
        // A null config leaves earlier values alone. A non-null config overwrites all three, so a
        // provider set by setDataProvider is lost if the config carries none.
        if (config != null) {
            dataProvider = config.getDataProvider();
            eventListener = config.getEventListener();
            enabledChecker = config.getEnabledChecker();
            if (config.isDebug()) {
                Logger3.setLogLevel(3);
            }
        }
    }

    public boolean hasDataProvider() {
        return dataProvider != null;
    }


    public boolean isEnabled() {
        if (enabledChecker != null) {
            return enabledChecker.isEnabled();
        }

        return true;
    }

    /**
     * Without a provider this returns null, whereas getProviderData returns an empty string.
     * Exceptions thrown by the provider reach the caller.
     */
    public String requestData(int action, String data) throws Exception {
        if (dataProvider != null) {
            return dataProvider.requestData(action, data);
        }

        return null;
    }

    public String getProviderData() {
        if (dataProvider != null) {
            return dataProvider.getProviderData();
        }

        return "";
    }

    /**
     * Events are dropped without notice when no listener is set.
     */
    public void reportEvent(int code, String type, String content) {
        if (eventListener != null) {
            eventListener.onEvent(code, type, content);
        }
    }

    public void reportJsonEvent(String eventId, JSONObject content) {
        if (eventListener != null) {
            eventListener.onJsonEvent(eventId, content);
        }
    }

    public Context getAppContext() {
        return appContext;
    }
}
