/*
 * Binds a service using an intent whose action, package and class names come from NativeBridge.a,
 * reads a string through RemoteStringProxy, and hands it to a callback. The ServiceConnection puts
 * the binder into a one-slot queue and fetchId blocks on that queue. Because Android delivers
 * onServiceConnected on the main thread, fetchId must run on another thread or it waits
 * indefinitely. The connection is unbound in a finally block after each successful bind.
 */
package app.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;

import app.apk.util.RemoteStringProxy;
import app.apk.util.ServiceCallbacks;

public class IdServiceBinder {
    /**
     * Capacity one. put in onServiceConnected blocks while an earlier binder is still untaken, and
     * take in fetchId blocks until a binder arrives.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    ServiceConnection connection;
    private Context context;

    public IdServiceBinder(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }

            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                IBinder wrappedBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "com.byted.rewards");
                try {
                    // Any exception from put is swallowed, in which case the waiting fetchId
                    // receives no binder.
                    IdServiceBinder.this.binderQueue.put(wrappedBinder);
                } catch (Exception e) {
                }
            }
        };
        this.context = ZeusTransformUtils.wrapperContext(wrappedContext, "com.byted.rewards");
    }

    // Binds the id service, waits for its binder and passes the id it returns to the callback
    public void fetchId(ServiceCallbacks.ResultCallback resultCallback) {
        ServiceCallbacks.ResultCallback wrappedCallback = (ServiceCallbacks.ResultCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ServiceCallbacks.ResultCallback.class, "com.byted.rewards");
        Context context = this.context;
        try {
            // Looks up a package by a name from NativeBridge.a. Both the result and any exception
            // are ignored, so binding goes ahead either way.
            context.getPackageManager().getPackageInfo((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setAction((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        intent.setComponent(new ComponentName((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")));
        // Flag 1 is Context.BIND_AUTO_CREATE. When bindService returns false, nothing is unbound
        // and the callback is never called.
        if (ZeusTransformUtils.bindService(this.context, intent, this.connection, 1, "com.byted.rewards")) {
            try {
                // take has no timeout. The query still runs when the callback is null; only the
                // delivery is skipped.
                String readId = new RemoteStringProxy((IBinder) ZeusTransformUtils.preCheckCast(this.binderQueue.take(), IBinder.class, "com.byted.rewards")).queryString();
                if (wrappedCallback != null) {
                    wrappedCallback.onResult(readId);
                }
            } catch (Exception e) {
            } finally {
                // Unbinding in finally releases the connection whether the query succeeds or
                // throws.
                ZeusTransformUtils.unbindService(this.context, this.connection, "com.byted.rewards");
            }
        }
    }
}
