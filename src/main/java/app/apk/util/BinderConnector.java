/*
 * Binds to a remote service, waits for its IBinder, reads one string through RemoteStringProxy and
 * passes it to a callback. The constructor builds a ServiceConnection whose onServiceConnected
 * puts the binder into a one-slot queue. requestIdentifier binds, waits up to three seconds on
 * that queue, runs the query, then unbinds. The queue is the only state shared between the thread
 * that delivers the connection and the caller thread waiting on it.
 */
package app.apk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BinderConnector {

    private Context context;
    /**
     * With capacity 1 the queue holds a single binder, and a second put blocks until the first
     * binder is taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue;
    ServiceConnection connection;

    public BinderConnector(Context context) {
        Context safeContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // 用来接收 Binder
        binderQueue = new LinkedBlockingQueue<IBinder>(1);

        // 连接回调，拿到 IBinder，并放入队列
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                // The binder is wrapped before it is queued, so requestIdentifier polls this
                // wrapped object rather than the raw binder.
                IBinder safeBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder, IBinder.class, "com.byted.rewards");
                try {
                    // If put is interrupted or throws, the exception is swallowed and the binder
                    // is dropped, so the waiting poll times out.
                    binderQueue.put(safeBinder);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = ZeusTransformUtils.wrapperContext(safeContext, "com.byted.rewards");
    }

    public void requestIdentifier(ServiceCallbacks.ResultCallback callback) {
        ServiceCallbacks.ResultCallback safeCallback = (ServiceCallbacks.ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ServiceCallbacks.ResultCallback.class, "com.byted.rewards");
        try {
            // The package lookup result is discarded, and a missing package throws and is ignored,
            // so binding is attempted either way.
            this.context.getPackageManager ().getPackageInfo ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), 0);
        } catch (Exception ignored) {
        }

        Intent intent = new Intent();
        intent.setAction ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        intent.setComponent (new ComponentName ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")));
        // The queue is read and unbind is called only when bindService returns true; on false the
        // callback is never invoked.
        boolean bindResult = ZeusTransformUtils.bindService(this.context, intent, connection, Context.BIND_AUTO_CREATE, "com.byted.rewards");
        if (bindResult) {
            try {
                // poll returns null after three seconds with no connection. Any exception raised
                // in this block is swallowed, and the callback is then skipped.
                IBinder binder = (IBinder) ZeusTransformUtils.preCheckCast (binderQueue.poll(3, TimeUnit.SECONDS), IBinder.class, "com.byted.rewards");
                String info = new RemoteStringProxy(binder).queryString();
                if (safeCallback != null) safeCallback.onResult(info);
            } catch (Exception ignored) {
            } finally {
                // Unbinding in finally releases the connection on every path after a successful
                // bind, including a timeout or a failed query.
                ZeusTransformUtils.unbindService(this.context, connection, "com.byted.rewards");
            }
        }
    }
}
