package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host WebView hooks. */
public interface ILuckyCatWebviewConfig {
}
