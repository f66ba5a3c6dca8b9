package app.apk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// 通过后台服务+AIDL获取字符串，绑定成功后阻塞等待 Binder
public class BlockingServiceClient {
    private Context context;
    ServiceConnection connection;
    public final LinkedBlockingQueue<IBinder> binderQueue;

    /*
     * --------------- Public API ----------------
     */
    public BlockingServiceClient(Context base) {
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "com.byted.rewards"), "com.byted.rewards");
        this.binderQueue = new LinkedBlockingQueue<>(1);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                IBinder iBinder2 = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "com.byted.rewards");
                try {
                    BlockingServiceClient.this.binderQueue.put(iBinder2);
                } catch (Exception unused) {
                }
            }
        };
    }

    public void fetchString(final ServiceCallbacks.ResultCallback resultCallback) {
        ServiceCallbacks.ResultCallback resultCallback2 = (ServiceCallbacks.ResultCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ServiceCallbacks.ResultCallback.class, "com.byted.rewards");
        if (Build.VERSION.SDK_INT == 28) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), 0);
        } catch (Exception unused) {
        }
        Intent intent = new Intent((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        intent.setPackage((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        if (ZeusTransformUtils.bindService(context, intent, connection, 1, "com.byted.rewards")) {
            try {
                Object take = this.binderQueue.poll(3, TimeUnit.SECONDS);
                RemoteStringProxy resultReader = new RemoteStringProxy((IBinder) ZeusTransformUtils.preCheckCast(take, IBinder.class, "com.byted.rewards"));
                String queryId = resultReader.queryString();
                if (resultCallback2 != null) {
                    resultCallback2.onResult(queryId);
                }
            } catch (Exception e) {
            } finally {
                ZeusTransformUtils.unbindService(context, connection, "com.byted.rewards");
            }
        }
    }
}
