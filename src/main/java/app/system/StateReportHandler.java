/*
 * Answers a dispatched call with BatteryMonitor's state report, built from the AppHolder context
 * as wrapped by ZeusTransformUtils.
 */
package app.system;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

final class StateReportHandler extends Dispatcher.ProxyHandler {
    @Override
    public Object call(int methodId, long flags, String refIndex, Object extra) throws Throwable {
        return BatteryMonitor.getInstance((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppHolder.getInstance().getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards")).getStateReport();
    }
}
