/*
 * A Runnable that compares the upper-cased Build.MANUFACTURER against a chain of decoded strings.
 * On the first match it fetches a string through the matching client, which reports to the owning
 * ServiceCallbacks' callback. ServiceCallbacks.startWorker runs it on a new thread, so blocking
 * binder waits happen off the caller's thread. Some branches, including both system-property
 * checks, just return without calling the callback.
 */
package app.apk.util;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

class DispatchTask implements Runnable {

    /**
     * The dispatcher whose callback field receives each result; getManufacturerUpper also requires
     * it to be non-null.
     */
    final ServiceCallbacks outer;
    final Context context;

    DispatchTask(ServiceCallbacks outer, Context context) {
        Context safeContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        this.outer = outer;
        this.context = safeContext;
    }

    @Override
    public void run() {
        try {
            // Branches are tested in order and only the first matching one runs;
            // getManufacturerUpper is called again for each comparison.
            if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ())) {
                // BinderConnector blocks this worker thread for up to three seconds while it waits
                // for the service.
                new BinderConnector(context).requestIdentifier(outer.callback);
            } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ())) {
                new BlockingServiceClient(context).fetchString(outer.callback);
            } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ()) || ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ())) {
                new SignatureClient(context).fetchSignatureInfo(outer.callback);
           } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ()) || ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ()) || (outer.hasPropertyMatch() || ((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ()))) {
                return;
            } else if (outer.hasPropertyMismatch()) {
                return;
            } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ())) {
                return;
            } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ())) {
                new ServiceValueClient(context).fetchString(outer.callback);
            } else if (((String) ZeusTransformUtils.preCheckCast (PayloadDecoder.decode (16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")).equals (ServiceCallbacks.getManufacturerUpper(outer).toUpperCase ())) {
                new ServiceValueClient(context).fetchString(outer.callback);
           }
       } catch (Throwable ignored) {
        }
    }
}
