// Stand-in for the maker's security library's call handler base (ms.bd.c.b, not served): the library calls a
// handler with a call id and its arguments; a call id no subclass handles gets null.
package ms.bd.c.b;

public class a {
    public Object a(int type, int flags, long handle, String param, Object args) throws Throwable {
        return null;
    }
}
