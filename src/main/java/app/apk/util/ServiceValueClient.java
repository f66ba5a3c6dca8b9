package app.apk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServiceValueClient {
    private Context context;
    ServiceConnection connection;
    RemoteStringProxy reader;
    final CountDownLatch connected = new CountDownLatch(1);

    /*
     * --------------- Public API ----------------
     */
    public ServiceValueClient(Context base) {
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "com.byted.rewards"), "com.byted.rewards");
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                IBinder iBinder2 = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "com.byted.rewards");
                ServiceValueClient.this.reader = new RemoteStringProxy(iBinder2);
                connected.countDown();
            }
        };
    }
    public void fetchString(final ServiceCallbacks.ResultCallback resultCallback) {
        ServiceCallbacks.ResultCallback resultCallback2 = (ServiceCallbacks.ResultCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ServiceCallbacks.ResultCallback.class, "com.byted.rewards");
        Intent intent = new Intent();
        intent.setClassName((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        if (ZeusTransformUtils.bindService(context, intent, connection, 1, "com.byted.rewards")) {
            try {
                connected.await(3, TimeUnit.SECONDS);
                RemoteStringProxy stringReader = this.reader;
                if (stringReader != null) {
                    String value = stringReader.queryString();
                    if (resultCallback2 != null) {
                        resultCallback2.onResult(value);
                    }
                }
            } catch (Throwable ignored) {
            } finally {
                ZeusTransformUtils.unbindService(context, connection, "com.byted.rewards");
            }
        }
    }
}
