/*
 * Reports whether the SIM is ready. It returns true only when a TelephonyManager is obtained and
 * reports the ready state, and false otherwise.
 */
package app.system;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;

final class SimStateHandler extends Dispatcher.ProxyHandler {
    @Override
    public Object call(int methodId, long flags, String refIndex, Object extra) throws Throwable {
        boolean hasSim = false;
        // The AppHolder context is wrapped, and its application context is wrapped again, before
        // the service lookup.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppHolder.getInstance().getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        Context systemServiceAppContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        // The service name comes from NativeBridge.a. A null manager leaves hasSim false.
        TelephonyManager telephonyManager = (TelephonyManager) ZeusTransformUtils.preCheckCast(systemServiceAppContext.getSystemService((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")), TelephonyManager.class, "com.byted.rewards");
        // 5 is TelephonyManager.SIM_STATE_READY
        if (telephonyManager != null && telephonyManager.getSimState() == 5) {
            hasSim = true;
        }
        return Boolean.valueOf(hasSim);
    }
}
