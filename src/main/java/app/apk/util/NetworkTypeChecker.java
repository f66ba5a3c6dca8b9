package app.apk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

/**
 * {@link Bridge.CallHandler}实现。通过反射读取当前网络信息并返回其布尔结果，
 * 无网络信息或出错时返回 {@code false}。
 */
final class NetworkTypeChecker extends Bridge.CallHandler {
    @Override
    public Object invoke(int mode, long seed, String key, Object payload) throws Throwable {
        Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextHolder.getInstance().getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        if (ctx != null) {
            try {
                ConnectivityManager cm =
                        (ConnectivityManager) ZeusTransformUtils.preCheckCast(ctx.getSystemService((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")), ConnectivityManager.class, "com.byted.rewards");
                Method m1 = cm.getClass().getDeclaredMethod((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
                m1.setAccessible(true);
                NetworkInfo ni = (NetworkInfo) ZeusTransformUtils.preCheckCast(m1.invoke(cm), NetworkInfo.class, "com.byted.rewards");
                if (ni != null) {
                    Method m2 = ni.getClass().getDeclaredMethod((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
                    m2.setAccessible(true);
                    return ((Boolean) ZeusTransformUtils.preCheckCast(m2.invoke(ni), Boolean.class, "com.byted.rewards")).booleanValue();
                }
            } catch (Throwable ignored) {
            }
        }
        return Boolean.FALSE;
    }
}
