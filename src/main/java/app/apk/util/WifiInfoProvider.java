/*
 * Answers a bridge call with a number read from the current Wi-Fi connection info, returned as a
 * decimal string. invoke ignores all four arguments and takes the application context from
 * AppContextHolder. It gets a system service named by StringLookup, then reflectively calls a
 * no-arg method on the connection info; the method's name comes from a hex string decoded by
 * AppUtils.hexToBytes. Any failure leads to a fallback string, also from StringLookup.
 */
package app.apk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

/**
 * WiFi信息提供程序 - 通过反射调用WifiInfo的方法获取整数值，
 * 并以字符串形式返回
 */
final class WifiInfoProvider extends Bridge.CallHandler {
    @Override
    public Object invoke(int what, long arg0, String arg1, Object arg2) throws Throwable {
        String result = null;
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextHolder.get().getContext(),"com.byted.rewards"),Context.class,"com.byted.rewards");

        try {
            Context contextImpl = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(),"com.byted.rewards"),Context.class,"com.byted.rewards");;
            String serviceName = (String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards");
            Object wifiManagerObj = contextImpl.getSystemService(serviceName);
            WifiManager wifiManager = (WifiManager) ZeusTransformUtils.preCheckCast(wifiManagerObj,WifiManager.class,"com.byted.rewards");
            
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            
            // hexToBytes turns the looked-up hex text into bytes, which are then read as the
            // method name using the default charset.
            String methodName = new String(AppUtils.hexToBytes((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards")));
            Class wifiInfoClass = wifiInfo.getClass();
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones; setAccessible allows a non-public one to be called.
            Method method = wifiInfoClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            
            Object invokeResult = method.invoke(wifiInfo);
            // The result must be an Integer. Unboxing gives an int, which is formatted in base 10,
            // so 42 becomes "42".
            int intValue = (int) ZeusTransformUtils.preCheckCast(invokeResult,Integer.class,"com.byted.rewards");
            
            result = Integer.toString(intValue);
        } catch (Throwable th) {
        }
        
        // A formatted int is never empty, so an empty result means some step failed and the
        // fallback is returned; otherwise the number is returned trimmed.
        return TextUtils.isEmpty(result)
                ? (String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards")
                : result.trim();
    }
}
