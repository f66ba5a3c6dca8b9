package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host hooks for the page bridge. */
public interface ILuckyCatJsBridgeConfig {
}
