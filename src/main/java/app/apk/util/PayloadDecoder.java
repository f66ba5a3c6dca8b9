package app.apk.util;

/**
 * The code's hidden-string runtime: callers ask it for each hidden string by id and payload. The project decodes
 * no hidden string (DEVELOPERS.md), so every call gives an empty string, which the callers compare and pass on.
 */
public final class PayloadDecoder {
    private PayloadDecoder() {
    }

    public static Object decode(int id, int flags, long ref, String param, byte[] payload) {
        return "";
    }
}
