/*
 * Loads URLs, local files and HTML strings into a WebView. URL loading goes through an
 * implementation chosen once, by API level, in the static initializer. From API 19, javascript:
 * URLs run through evaluateJavascript and everything else falls back to loadUrl, adding headers
 * only when the map is non-empty. Exceptions thrown by the WebView during these loads are
 * swallowed.
 */
package com.tt.ug.reward.game;

import android.os.Build;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

public class WebViewLoader {
    /**
     * Set by the static initializer before any loadUrl call can use it.
     */
    static LegacyWebViewLoader impl;

    static class LegacyWebViewLoader {
        private LegacyWebViewLoader() {
        }

        public void load(WebView webview, String url, Map<String, String> header) {
            Map map = (Map) ZeusTransformUtils.wrapperContextForParams(header, Map.class, "com.byted.rewards");
            // A null WebView is ignored rather than throwing.
            if (webview == null) {
                return;
            }
            try {
                if (map != null && !map.isEmpty()) {
                    webview.loadUrl(url, map);
                } else {
                    webview.loadUrl(url);
                }
            } catch (Throwable e) {
            }
        }
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        Map map = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewards");
        impl.load(webView, url, map);
    }

    static class ModernWebViewLoader extends LegacyWebViewLoader {
        private ModernWebViewLoader() {
            super();
        }

        @Override
        public void load(WebView webview, String url, Map<String, String> header) {
            Map map = (Map) ZeusTransformUtils.wrapperContextForParams(header, Map.class, "com.byted.rewards");
            if (webview == null) {
                return;
            }
            boolean z = false;
            // evaluateJavascript exists from API 19, which is why this subclass is chosen only at
            // that level. If the call throws, z stays false and the URL is loaded normally
            // instead.
            if (url != null && url.startsWith("javascript:")) {
                try {
                    webview.evaluateJavascript(url, null);
                    z = true;
                } catch (Throwable e) {
                    ZeusTransformUtils.instanceOf(e, IllegalStateException.class);
                }
            }
            if (z) {
                return;
            }
            try {
                if (map != null && !map.isEmpty()) {
                    webview.loadUrl(url, map);
                } else {
                    webview.loadUrl(url);
                }
            } catch (Throwable e) {
            }
        }
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new ModernWebViewLoader();
        } else {
            impl = new LegacyWebViewLoader();
        }
    }

    public static void loadUrl(WebView webView, String path) {
        webView.loadUrl("file:///" + path);
    }

    public static void loadHtml(WebView webView, String html) {
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }
}
