/*
 * Obtains one string through a client chosen by the device manufacturer and delivers it to a
 * ResultCallback. dispatch compares the upper-cased Build.MANUFACTURER with decoded strings. Some
 * branches read the value synchronously and call the callback at the end, one hands the callback
 * to ProviderReader, and others start a DispatchTask thread that runs its own comparison chain.
 * Two property checks read a value through readSystemProperty, which uses reflection. The callback
 * is set once in the constructor and shared with DispatchTask through the package-private field.
 */
package app.apk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.Objects;

public class ServiceCallbacks {

    /**
     * Package-private so DispatchTask can pass it to its clients; it may be null, and dispatch
     * checks that before calling it.
     */
    ResultCallback callback;

    static String getManufacturerUpper(ServiceCallbacks callbacks) {
        // The argument is only null-checked, and the result depends on Build.MANUFACTURER alone.
        Objects.requireNonNull(callbacks);
        return Build.MANUFACTURER.toUpperCase();
    }

    // Chooses how to obtain the result depending on Build.MANUFACTURER
    public void dispatch(Context context) {
        Context safeContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        String result = null;

        // If the manufacturer equals any of these four strings, the else branch at the bottom
        // hands the work to a background thread instead.
        if (!((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) && !((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) && !((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) && !((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ())) {
            // Inside this branch, comparisons run top to bottom and the first match decides.
            if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ())) {
                // ProviderReader receives the callback itself, so dispatch returns without calling
                // it.
                new ProviderReader(safeContext).query(callback);
                return;
           } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ())) {
                // Synchronous branches only store result, and the callback is invoked once after
                // the chain ends.
                result = new ProviderStringClient(safeContext).fetchString();
           } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) || ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ())) {
                // Worker branches return at once; any result arrives later on the worker thread.
                startWorker(safeContext);
                return;
           } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ())) {
                result = new ProviderReader2(safeContext).readProviderValue();
           } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ())) {
                result = new ReflectiveStringInvoker(safeContext).invokeForString();
           }
           else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ())) {
                result = new ReflectiveStringInvoker(safeContext).invokeForString();
           }
           else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) || ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) || ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) || hasPropertyMatch() || ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (Build.MANUFACTURER.toUpperCase ().toUpperCase ()) || hasPropertyMismatch()) {
                startWorker(safeContext);
                return;
           }
       } else {
            startWorker(safeContext);
            return;
       }

        // Reached by the synchronous branches and when no branch matched. In the no-match case
        // result is still null, so the callback receives null.
        if (callback != null) callback.onResult(result);
    }

    public ServiceCallbacks(ResultCallback callback) {
        ResultCallback safeCallback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback.class, "com.byted.rewards");
        this.callback = safeCallback;
    }

    // Calls a static (String, String) method of a reflectively loaded class
    private String readSystemProperty(String key) {
        // A null key returns null without any reflection.
        if (key == null) return null;
        String res = null;
        try {
            // Any failure is swallowed and null is returned, whether the class or method is
            // missing or the invoked method throws.
            Class<?> sysClass = ZeusTransformUtils.forName ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), "com.byted.rewards");
            Method getMethod = sysClass.getMethod ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), String.class, String.class);
            // The Class object is passed as the receiver, which is ignored for a static method;
            // the second String argument comes from another decoded string.
            res = (String) ZeusTransformUtils.preCheckCast (getMethod.invoke (sysClass, key, (String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")), String.class, "com.byted.rewards");
        } catch (Exception ignored) {
        }
        return res;
    }

    private void startWorker(Context context) {
        Context safeContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // Each call creates and starts a new thread.
        new Thread(new DispatchTask(this, safeContext)).start();
    }

    public boolean hasPropertyMatch() {
        String val = readSystemProperty ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        // True only for a non-empty value that equals the expected string, ignoring case; a null
        // or empty read gives false.
        return !TextUtils.isEmpty (val) && val.equalsIgnoreCase ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
    }

    public boolean hasPropertyMismatch() {
        String val = readSystemProperty ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        // True only for a non-empty value that differs from the expected string, so a missing or
        // empty property makes both checks false.
        return !TextUtils.isEmpty (val) && !val.equalsIgnoreCase ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
    }

    /**
     * May be invoked on the caller's thread or on a DispatchTask worker thread, depending on the
     * branch dispatch takes.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
