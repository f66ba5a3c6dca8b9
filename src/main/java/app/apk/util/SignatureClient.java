package app.apk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.security.MessageDigest;

/**
 * 绑定签名服务，携带本应用包名与签名摘要发起查询。
 * <p>
 * 通信走 {@link SignatureService}。
 * </p>
 */
public class SignatureClient {
    private Context context;
    ServiceConnection connection;
    /** 签名服务代理，绑定成功后可用于查询。 */
    private SignatureService signatureService;

    /** 本应用证书签名摘要（十六进制字符串），计算失败时为 {@code null}。 */
    private String cachedSignature;

    private String queryRemote(SignatureService signatureService, String str) {
        String packageName = context.getPackageName();
        if (this.cachedSignature == null) {
            String str3 = null;
            Signature[] signatures = null;
            try {
                signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (Exception e) {
            }

            if (signatures != null && signatures.length > 0) {
                byte[] byteArray = signatures[0].toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
                    if (messageDigest != null) {
                        byte[] digest = messageDigest.digest(byteArray);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : digest) {
                            stringBuilder.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                        }
                        str3 = stringBuilder.toString();
                    }
                } catch (Exception e2) {
                }
            }
            this.cachedSignature = str3;
        }
        String str4 = this.cachedSignature;
        String s = null;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            obtain.writeString(packageName);
            obtain.writeString(str4);
            obtain.writeString(str);
            signatureService.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            s = obtain2.readString();
        } catch (Exception e3) {
            ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
            s = null;
        } finally {
            obtain.recycle();
            obtain2.recycle();
        }
        return s;
    }

    /*
     * --------------- Public API ----------------
     */
    public SignatureClient(Context base) {
        Context wrapped = (Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "com.byted.rewards");
        ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                SignatureClient.this.signatureService = null;
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                IBinder iBinder2 = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "com.byted.rewards");
                SignatureClient.this.signatureService = new SignatureService(iBinder2);
            }
        };
        this.context = ZeusTransformUtils.wrapperContext(wrapped, "com.byted.rewards");
    }

    public String fetchSignatureInfo(final ServiceCallbacks.ResultCallback resultCallback) {
        ServiceCallbacks.ResultCallback resultCallback2 = (ServiceCallbacks.ResultCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ServiceCallbacks.ResultCallback.class, "com.byted.rewards");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")));
        intent.setAction((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        String str = null;
        boolean z = false;
        try {
            if (ZeusTransformUtils.bindService(context, intent, connection, 1, "com.byted.rewards")) {
                z = true;
                // 等待服务连接回调
                try {
                    SystemClock.sleep(3000);
                } catch (Exception e) {
                }
                SignatureService signatureService = this.signatureService;
                if (signatureService != null) {
                    str = queryRemote(signatureService, (String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
                    if (resultCallback2 != null) {
                        resultCallback2.onResult(str);
                    }
                }
            }
        } catch (Throwable e) {
            ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        } finally {
            if (z) {
                ZeusTransformUtils.unbindService(context, connection, "com.byted.rewards");
            }
        }
        return str;
    }

}
