// Stand-in for the maker's security library's context holder (ms.bd.c, not served): the library is never set up
// here, so it holds no Context (its callers catch the failure and refuse the call).
package ms.bd.c;

import android.content.Context;

public final class a {
    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public Context b() {
        return null;
    }
}
