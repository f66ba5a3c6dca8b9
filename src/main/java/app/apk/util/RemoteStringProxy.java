/*
 * Client side of a single Binder call that returns a string. queryString writes an interface token
 * from StringLookup, sends transaction code 3 to the remote object, checks the reply for a remote
 * exception, and then reads a string from it.
 */
package app.apk.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 远程字符串代理 - 通过Binder进程间通信请求字符串数据
 */

public final class RemoteStringProxy implements IInterface {
    private IBinder remote;

    public RemoteStringProxy(IBinder binder) {
        binder =(IBinder) ZeusTransformUtils.wrapperContextForParams(binder,IBinder.class,"com.byted.rewards");
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String queryString() {
        String result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"));
            // Flag 0 makes the call synchronous, so the reply is filled in by the time transact
            // returns.
            remote.transact( 3, data, reply, 0);
            // readException rethrows an exception that the remote side wrote into the reply; that
            // and any other failure give null.
            reply.readException();
            result = reply.readString();
        } catch (Throwable th) {
            result = null;
        }
        // Both parcels are recycled on every path, because the catch swallows every Throwable
        // before these lines run.
        data.recycle();
        reply.recycle();
        return result;
    }
}
