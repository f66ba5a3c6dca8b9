package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host hooks for the SDK's own ads. */
public interface ILuckyCatCommonAdConfig {
}
