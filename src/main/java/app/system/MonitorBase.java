/*
 * Defines the reporting contract that a concrete monitor implements, and holds one process-wide
 * instance behind synchronized accessors. ApiTimer records a start time and a service name. On
 * report it computes the elapsed milliseconds and forwards them to whichever instance is set,
 * dropping the report when none is. Dispatched calls use the method id to choose between
 * initialising the monitor and reporting an event.
 */
package app.system;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONObject;

public abstract class MonitorBase extends Dispatcher.ProxyHandler {
    private static MonitorBase instance;

    public static class ApiTimer {
        private long startTime;
        private String serviceName;
        private String apiPath;
        private long duration;

        /**
         * Clears apiPath, which the two report methods then pass on unchanged.
         */
        public void start(String str) {
            this.serviceName = str;
            this.apiPath = null;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * For example, start at 1000 ms and report at 1250 ms gives a duration of 250. Reporting
         * without a prior start uses startTime 0.
         */
        public void reportApiResult(String str, int i) {
            MonitorBase monitorBase = MonitorBase.getInstance();
            if (monitorBase != null) {
                this.duration = System.currentTimeMillis() - this.startTime;
                monitorBase.reportApiError(this.duration, this.startTime, this.serviceName, this.apiPath, str, i, null);
            }
        }

        public void reportSla(String str, int i) {
            MonitorBase monitorBase = MonitorBase.getInstance();
            if (monitorBase != null) {
                this.duration = System.currentTimeMillis() - this.startTime;
                monitorBase.reportSla(this.duration, this.startTime, this.serviceName, this.apiPath, str, i, null);
            }
        }
    }

    public abstract boolean initMonitor(String str);

    public abstract void reportApiError(long duration, long startTime, String serviceName, String apiPath, String eventName, int code, JSONObject extraJson);

    public abstract void reportEvent(String serviceName, JSONObject category, JSONObject metrics, JSONObject extraValues);

    public abstract void reportSla(long duration, long startTime, String serviceName, String apiPath, String eventName, int code, JSONObject extraJson);

    /**
     * Both accessors are static synchronized and share the class lock, so a set is visible to
     * later gets on any thread.
     */
    public static synchronized void setInstance(MonitorBase monitorBase) {
        instance = monitorBase;
    }

    public static synchronized MonitorBase getInstance() {
        return instance;
    }

    // 131073 initializes the monitor from a config string, 131074 reports an event
    @Override
    public Object call(int methodId, int flags, long refIndex, String param, Object extra) throws Throwable {
        // On success it returns a string from NativeBridge.a. It returns null when param is null
        // or initMonitor returns false.
        if (methodId == 131073) {
            if (param == null || !initMonitor(param)) {
                return null;
            }
            return (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        } else if (methodId == 131074) {
            // extra must be a String array of at least three JSON texts, for category, metrics and
            // extra values. Otherwise null is returned and nothing is reported. Malformed JSON
            // makes the JSONObject constructor throw out of call.
            String[] strArr = (String[]) extra;
            if (param == null || strArr == null || strArr.length < 3) {
                return null;
            }
            reportEvent(param, new JSONObject(strArr[0]), new JSONObject(strArr[1]), new JSONObject(strArr[2]));
            return null;
        } else {
            return null;
        }
    }
}
