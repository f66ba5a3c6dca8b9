/*
 * Provides a current time in milliseconds that stops following device clock changes once synced.
 * syncTime records an anchor time, from TimeRequest when a DataProvider exists or else from the
 * local clock, together with SystemClock.elapsedRealtime. getTime then adds the time elapsed since
 * that anchor. Before any successful sync, getTime returns System.currentTimeMillis.
 */
package com.tt.ug.reward.game;

import android.os.SystemClock;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.le.game.TaskExecutor;

public class SystemPedometer {
    /**
     * Written last on each successful sync. Because it is volatile, a reader that sees true also
     * sees the serverTime and responseTimeStamp written before it.
     */
    volatile boolean synced;

    /**
     * The elapsedRealtime value at the moment serverTime was recorded; it is 0 before any sync.
     */
    long responseTimeStamp;

    long serverTime;

    private SystemPedometer() {

    }

    static class InstanceHolder {
        private static SystemPedometer instance = new SystemPedometer();

        private InstanceHolder() {
        }
    }

    public static SystemPedometer getInstance() {
        return InstanceHolder.instance;
    }

    public long getTime() {
        long ts = System.currentTimeMillis();
        // Once synced, the anchor advances by elapsed time. Example: serverTime 1,000,000,
        // responseTimeStamp 5,000 and elapsedRealtime now 65,000 give 1,060,000.
        if (!synced) {
            Logger3.log("LuckyCatPedometerSystemPedometer", "getLocalTime" + ts);
            return ts;
        } else {
            // 服务器时间请求成功时的 elapsedRealtime与系统启动有关，系统时间被调整不会影响这个值
            ts = serverTime + (SystemClock.elapsedRealtime() - responseTimeStamp);
            Logger3.log("LuckyCatPedometerSystemPedometer", "getServerTime" + ts );
            return ts;
        }
    }

    /**
     * Returns the raw anchor, not the advanced current time; getTime gives the latter.
     */
    public long getServerTime() {
        return serverTime;
    }

    public long getResponseTimeStamp() {
        return responseTimeStamp;
    }

    /**
     * 同步时间：有数据提供方时请求服务器时间，否则使用本地时间，并记录此时的开机时长
     */
    public void syncTime(StartCallback callback) {
        final StartCallback wrappedCallback = (StartCallback) ZeusTransformUtils.wrapperContextForParams(callback, StartCallback.class, "com.byted.rewards");
        String tag = "LuckyCatPedometerSystemPedometer";
        String message = "init_start_modify_time_call";
        Logger3.log(tag, message);
        DebugLogger3.log(tag, message);
        // With a provider, the request goes to TaskExecutor and this method returns before the
        // callback runs. Without one, the local clock becomes the anchor and onSuccess runs on the
        // calling thread before returning.
        if (PedometerManager.getInstance().hasDataProvider()) {
            TaskExecutor.execute(new TimeRequest(new TimeRequest.TimeCallback() {
                @Override
                public void onTimeSuccess(long time) {
                    String tag2 = "LuckyCatPedometerSystemPedometer";
                    String message2 = "init_start_modify_time_inner_success";
                    Logger3.log(tag2, message2);
                    DebugLogger3.log(tag2, message2);
                    Logger3.log("Pedometer: ", "current time:" + time);
                    DebugLogger3.log("Pedometer: ", "current time:" + time);
                    // The anchor fields are set before synced, so getTime never pairs the new flag
                    // with stale values.
                    SystemPedometer.this.serverTime = time;
                    SystemPedometer.this.responseTimeStamp = SystemClock.elapsedRealtime();
                    SystemPedometer.this.synced = true;
                    Logger3.log("Pedometer: ", "mResponseTimeStamp time:" + SystemPedometer.this.responseTimeStamp);
                    DebugLogger3.log("Pedometer: ", "mResponseTimeStamp time:" + SystemPedometer.this.responseTimeStamp);
                    StartCallback startCallback = wrappedCallback;
                    if (startCallback != null) {
                        startCallback.onSuccess();
                    }
                }

                @Override
                public void onTimeFailure(int code, String msg) {
                    String tag2 = "LuckyCatPedometerSystemPedometer";
                    String message2 = "init_start_modify_time_inner_failed";
                    Logger3.log(tag2, message2);
                    DebugLogger3.log(tag2, message2);
                    StartCallback startCallback = wrappedCallback;
                    if (startCallback != null) {
                        startCallback.onFailure();
                    }
                }
            }));
            return;
        }
        this.serverTime = System.currentTimeMillis();
        Logger3.log("Pedometer: ", "current time:" + String.valueOf(this.serverTime));
        DebugLogger3.log("Pedometer: ", "current time:" + String.valueOf(this.serverTime));
        this.responseTimeStamp = SystemClock.elapsedRealtime();
        Logger3.log("Pedometer: ", "mResponseTimeStamp time:" + this.responseTimeStamp);
        DebugLogger3.log("Pedometer: ", "mResponseTimeStamp time:" + this.responseTimeStamp);
        this.synced = true;
        if (wrappedCallback != null) {
            wrappedCallback.onSuccess();
        }
    }
}
