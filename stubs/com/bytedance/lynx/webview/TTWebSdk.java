// Stand-in for the maker's WebView core (com.bytedance.lynx.webview, not served): plain; it reports that no
// special core is loaded, so the code keeps to the system WebView.
package com.bytedance.lynx.webview;

public final class TTWebSdk {
    private TTWebSdk() {
    }

    public static boolean isTTWebView() {
        return false;
    }
}
