// Stand-in for the package-update client's log sink (com.bytedance.geckox, the maker's SDK, not served).
package com.bytedance.geckox;

public interface GeckoLogger {
    void log(String tag, String msg);
}
