// Stand-in for the maker's security library's request timer (ms.bd.c.m, not served): plain; the library's request
// statistics are not kept here.
package ms.bd.c.m;

public class a {
    public void a(String url) {
    }

    public void b(String stats, int responseCode) {
    }

    public void a(String stats, int responseCode) {
    }
}
