package app.apk.util;

/**
 * The code's second hidden-string lookup, with the same calls as PayloadDecoder. The project decodes no hidden
 * string (DEVELOPERS.md), so every call gives an empty string.
 */
public final class StringLookup {
    private StringLookup() {
    }

    public static Object lookup(int id, int flags, long ref, String param, byte[] payload) {
        return "";
    }
}
