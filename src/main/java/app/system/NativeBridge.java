/*
 * Pairs a native entry point with a static method that forwards its arguments unchanged to
 * Dispatcher.dispatch.
 */
package app.system;

public class NativeBridge {
    public static native Object a(int methodId, int flags, long refIndex, String param, Object extra);

    static Object dispatch(int methodId, int flags, long refIndex, String param, Object extra) {
        return Dispatcher.dispatch(methodId, flags, refIndex, param, extra);
    }
}
