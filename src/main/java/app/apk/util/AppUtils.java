/*
 * Static helpers used across the package: stream copying, quiet closing, hex decoding, and a
 * reflective lookup of an Activity. WifiInfoProvider uses hexToBytes to turn a looked-up hex
 * string into a method name. No helper keeps state, and each one works on its own.
 */
package app.apk.util;

import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用工具类
 * 提供流数据复制、资源释放、Activity获取等通用工具方法
 */
public final class AppUtils {

    /**
     * 从输入流复制数据到输出流
     * @param input 输入流
     * @param output 输出流
     * @return 复制的字节数
     * @throws IOException IO异常
     */
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        // Data moves in 256-byte chunks; neither stream is closed here.
        byte[] buffer = new byte[256];
        int count;
        long totalBytes = 0;
        
        // The loop ends at end of stream (-1) and also if a read returns 0.
        while ((count = input.read(buffer)) > 0) {
            output.write(buffer, 0, count);
            totalBytes += count;
        }
        
        // Flushes so that buffered output reaches its target before the count is returned.
        output.flush();
        return totalBytes;
    }

    /**
     * 获取当前顶层Activity
     * @return 顶层Activity实例，失败返回null
     */
    public static Activity getTopActivity() {
        // Reaches a runtime object by reflection. A class and a static no-arg method, both named
        // by StringLookup, give a holder object, and a map field on that holder holds one record
        // per activity. A reflective failure, a missing field or an empty map all yield null.
        try {
            Class activityThreadClass = (Class) ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"),"com.byted.rewards");

            Object activityThread = activityThreadClass.getMethod((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards")).invoke(null);
            if (activityThread == null) {
                int sdkInt = Build.VERSION.SDK_INT;
            }
            
            Field activityRecordsField = activityThreadClass.getDeclaredField((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"));
            activityRecordsField.setAccessible(true);
            
            Map activityRecords;
            // The map field is read as a HashMap below API 19 and as an ArrayMap from API 19 on. A
            // value of the other type fails the cast and ends in null.
            if (Build.VERSION.SDK_INT < 19) {
                activityRecords = (HashMap) ZeusTransformUtils.preCheckCast(activityRecordsField.get(activityThread),HashMap.class,"com.byted.rewards");
            } else {
                activityRecords = (ArrayMap) ZeusTransformUtils.preCheckCast(activityRecordsField.get(activityThread),ArrayMap.class,"com.byted.rewards");
            }
            
            if (activityRecords.size() < 1) {
                return null;
            }

            // Returns the Activity of the first record, in the map's iteration order, whose
            // boolean flag field is false; if no record qualifies, falls through to null.
            for (Object activityRecord : activityRecords.values()) {
                Class activityRecordClass = activityRecord.getClass();
                
                Field pausedField = activityRecordClass.getDeclaredField((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"));
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"));
                    activityField.setAccessible(true);
                    Activity activity = (Activity) ZeusTransformUtils.preCheckCast(activityField.get(activityRecord),Activity.class,"com.byted.rewards");
                    return activity;
                }
            }
        } catch (Exception e) {
            String errorMsg = (String)ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards");
        }
        
        return null;
    }

    /**
     * 安静关闭可关闭资源
     * @param resource 可关闭资源
     */
    public static void closeQuietly(Closeable resource) {
        // Null is ignored. An IOException from close is printed, while any other exception from
        // close reaches the caller.
        resource = (Closeable) ZeusTransformUtils.wrapperContextForParams(resource,Closeable.class,"com.byted.rewards");
        if (resource != null) {
            try {
                resource.close();
            } catch (IOException e) {
                    e.printStackTrace();

            }
        }
    }

    /**
     * 十六进制字符串转字节数组
     * @param hexString 十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // Each pair of characters makes one byte, high digit first: "4a" gives (4 << 4) + 10 = 74.
        // An odd-length string throws at charAt when reading past its last character.
        int length = hexString.length();
        byte[] byteArray = new byte[length / 2];
        
        for (int i = 0; i < length; i += 2) {
            byteArray[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        
        return byteArray;
    }
}
