// Stand-in for the maker's JS bridge configuration (com.bytedance.sdk.bytebridge.base, not served): the bridge's
// URL scheme, debug switch and optional monitor interceptor. The bridge itself is web.conduct.JsBridge.
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.monitor.IBridgeMonitorInterceptor;

public final class ByteBridge {
    public static final Config bridgeConfig = new Config();

    private ByteBridge() {
    }

    public static final class Config {
        public volatile String schema = "bytebridge";
        public volatile boolean debug;
        public volatile IBridgeMonitorInterceptor iBridgeMonitorInterceptor;

        public boolean isDebug() {
            return debug;
        }
    }
}
