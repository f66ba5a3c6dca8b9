// Stand-in for the maker's JS bridge monitor record (com.bytedance.sdk.bytebridge.base.monitor, not served): the
// code only passes it on to the interceptor, so it carries nothing here.
package com.bytedance.sdk.bytebridge.base.monitor;

public class BridgeMonitorInfo {
}
