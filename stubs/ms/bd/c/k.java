// Stand-in for the maker's security library's string decoder (ms.bd.c, not served). The code hides its strings
// behind it; by the project's rules nothing is decoded: every call gives an empty string.
package ms.bd.c;

public final class k {
    private k() {
    }

    public static Object a(int id, int flags, long ref, String param, byte[] payload) {
        return "";
    }
}
