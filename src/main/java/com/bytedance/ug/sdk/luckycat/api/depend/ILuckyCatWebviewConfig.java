package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host WebView hooks. */
public interface ILuckyCatWebviewConfig {
    /** Whether the SDK keeps a WebView made ahead of use (the WebView pool). */
    boolean isNeedPrecreate();
}
