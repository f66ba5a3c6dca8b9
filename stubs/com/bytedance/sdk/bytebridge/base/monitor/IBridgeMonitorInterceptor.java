// Stand-in for the maker's JS bridge monitor hook (com.bytedance.sdk.bytebridge.base.monitor, not served): takes
// a bridge call's monitor record, by the thread the call ran on.
package com.bytedance.sdk.bytebridge.base.monitor;

public interface IBridgeMonitorInterceptor {
    void bridgeMonitorInfoMainThread(BridgeMonitorInfo info);

    void bridgeMonitorInfoJsThread(BridgeMonitorInfo info);
}
