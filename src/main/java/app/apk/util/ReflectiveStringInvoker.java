/*
 * Loads a class by a name from StringLookup, creates one instance with its no-arg constructor, and
 * finds a public method taking a Context, all in the constructor. invokeForString later calls that
 * method on the instance with the stored context. Setup failures are swallowed and leave fields
 * null, which invokeForString reports as null.
 */
package app.apk.util;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

/**
 * 反射字符串调用器 - 通过反射创建其他类的实例，
 * 并以Context为参数调用其方法获取字符串
 */
public class ReflectiveStringInvoker {

    private Context context;
    private Class targetClass;
    private Object targetInstance;
    private Method targetMethod;

    public ReflectiveStringInvoker(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewards");
        this.context = ZeusTransformUtils.wrapperContext(context,"com.byted.rewards");
        try {
            targetClass = (Class) ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"),"com.byted.rewards");
            // If loading or construction fails, targetInstance stays null.
            targetInstance = targetClass.newInstance();
        } catch (Exception e) {
        }
        // Kept in its own try so the method can still be found when only newInstance failed. If
        // the class itself failed to load, getMethod on null throws and is swallowed.
        try {
            targetMethod = targetClass.getMethod((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"), Context.class);
        } catch (Exception e) {
        }
    }

    public String invokeForString() {
        String result;
        Context ctx = context;
        Method method = targetMethod;
        Object instance = targetInstance;
        // A missing instance or method, or any exception from the call, gives null.
        if (instance == null || method == null) {
            result = null;
        } else {
            try {
                result = (String) ZeusTransformUtils.preCheckCast(method.invoke(instance,ctx),String.class,"com.byted.rewards");
            } catch (Exception e2) {
                result = null;
            }
        }
        return result;
    }
}
