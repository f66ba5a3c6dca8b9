// Stand-in for the maker's WebView core extension (com.bytedance.lynx.webview.extension, not served): plain; on
// the system WebView no core feature is there, so each is reported unsupported and nothing is enabled or added.
package com.bytedance.lynx.webview.extension;

import android.webkit.WebView;

public class TTWebViewExtension {
    public TTWebViewExtension(WebView webView) {
    }

    public boolean isTTRenderEnabled(String soVersion) {
        return false;
    }

    public boolean isFeatureSupport(String feature, int version) {
        return false;
    }

    public void enableFeature(String feature, boolean enable) {
    }

    public void addPluginFactory(Object factory) {
    }
}
