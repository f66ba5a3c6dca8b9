package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host WebView hooks. */
public interface ILuckyCatWebviewConfig {
    /** True when the host wants the SDK's WebView created ahead of use (the WebView pool). */
    boolean isNeedPrecreate();
}
