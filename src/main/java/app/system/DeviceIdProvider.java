/*
 * Keeps one lazily built instance that asks ServiceCallbacks for a device id when it is
 * constructed, and stores whatever id the callback delivers. The constructor's dispatch is the
 * only request this class makes. getDeviceId just reads the field, so its result depends on
 * whether the callback has run yet.
 */
package app.system;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import app.apk.util.ServiceCallbacks;

public class DeviceIdProvider {
    private static volatile DeviceIdProvider instance;
    private ServiceCallbacks fetcher;
    private String deviceId;

    public static DeviceIdProvider getInstance(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // Double-checked locking on the volatile field builds the instance once. Later calls still
        // wrap their context but otherwise ignore it.
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider(wrappedContext);
                }
            }
        }
        return instance;
    }

    private DeviceIdProvider(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        this.fetcher = null;
        this.deviceId = null;
        try {
            // The anonymous callback writes deviceId directly. If building ServiceCallbacks or
            // dispatching throws, the catch below leaves deviceId null.
            this.fetcher = new ServiceCallbacks(new ServiceCallbacks.ResultCallback() {
                @Override
                public void onResult(String str) {
                    DeviceIdProvider.this.deviceId = str;
                }
            });
            this.fetcher.dispatch(wrappedContext);
        } catch (Throwable e) {
            String message = (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }
    }

    /**
     * Returns null until onResult has run, and also after a failed dispatch.
     */
    public String getDeviceId() {
        return this.deviceId;
    }
}
