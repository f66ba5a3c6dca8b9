package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host hooks for runtime permissions. */
public interface ILuckyCatPermissionConfig {
}
