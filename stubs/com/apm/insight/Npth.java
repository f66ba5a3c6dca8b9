// Stand-in for the crash SDK's entry point (com.apm.insight, the maker's APM SDK, not served): plain; it keeps the
// parameter source and catches no crashes.
package com.apm.insight;

import android.content.Context;

public final class Npth {
    private static volatile ICommonParams commonParams;

    public static void init(Context context, ICommonParams params) {
        commonParams = params;
    }
}
