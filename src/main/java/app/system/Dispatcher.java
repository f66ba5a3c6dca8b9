package app.system;

import java.util.HashMap;
import java.util.Map;

/**
 * The system side's handler table: the native library calls NativeBridge.dispatch with a handler id and the call
 * goes to the handler registered under it. The monitor's ids (131073 set-up, 131074 report) are MonitorBase's; the
 * library that holds the other ids is not part of this source, so they are numbered here the same way.
 */
public final class Dispatcher {
    public static final int CACHE_ENTRY = 65537;
    public static final int FLUSH = 65538;
    public static final int STATE_REPORT = 65539;
    public static final int DHCP_DNS = 65540;
    public static final int SIM_STATE = 65541;
    public static final int MONITOR_INIT = 131073;
    public static final int MONITOR_REPORT = 131074;

    private static final Map<Integer, ProxyHandler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(CACHE_ENTRY, new CacheEntryHandler());
        HANDLERS.put(FLUSH, new FlushHandler());
        HANDLERS.put(STATE_REPORT, new StateReportHandler());
        HANDLERS.put(DHCP_DNS, new DhcpDnsHandler());
        HANDLERS.put(SIM_STATE, new SimStateHandler());
        MonitorBase monitor = new SdkMonitorAdapter();
        MonitorBase.setInstance(monitor);
        HANDLERS.put(MONITOR_INIT, monitor);
        HANDLERS.put(MONITOR_REPORT, monitor);
    }

    private Dispatcher() {
    }

    /** The handler's answer, or null when no handler has the id or it fails; an Error goes on to the caller. */
    public static Object dispatch(int methodId, int flags, long refIndex, String param, Object extra) {
        ProxyHandler handler = HANDLERS.get(methodId);
        if (handler == null) {
            return null;
        }
        try {
            return handler.call(methodId, flags, refIndex, param, extra);
        } catch (Error e) {
            throw e;
        } catch (Throwable t) {
            return null;
        }
    }

    public abstract static class ProxyHandler {
        public Object call(int methodId, long refIndex, String param, Object extra) throws Throwable {
            return null;
        }

        public Object call(int methodId, int flags, long refIndex, String param, Object extra) throws Throwable {
            return call(methodId, refIndex, param, extra);
        }
    }
}
