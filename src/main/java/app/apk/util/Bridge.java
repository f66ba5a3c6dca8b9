package app.apk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The apk side's handler table (twin of app.system.Dispatcher): a call names its handler by id and the handler
 * answers it. The caller that holds the ids is not part of this source, so they are numbered here.
 */
public final class Bridge {
    /** The Wi-Fi connection's int value, as a String. */
    public static final int WIFI_INFO = 1;
    /** The network state, a Boolean. */
    public static final int NETWORK_STATE = 2;
    /** Writes the payload String to SharedPreferences under the file and key that the key names. */
    public static final int WRITE_PREF = 3;

    private static final Map<Integer, CallHandler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(WIFI_INFO, new WifiInfoProvider());
        HANDLERS.put(NETWORK_STATE, new NetworkTypeChecker());
        HANDLERS.put(WRITE_PREF, new PrefsWriter());
    }

    private Bridge() {
    }

    /** The handler's answer, or null when no handler has the id or it fails; an Error goes on to the caller. */
    public static Object call(int id, long ref, String key, Object payload) {
        CallHandler handler = HANDLERS.get(id);
        if (handler == null) {
            return null;
        }
        try {
            return handler.invoke(id, ref, key, payload);
        } catch (Error e) {
            throw e;
        } catch (Throwable t) {
            return null;
        }
    }

    public abstract static class CallHandler {
        public abstract Object invoke(int id, long ref, String key, Object payload) throws Throwable;
    }
}
