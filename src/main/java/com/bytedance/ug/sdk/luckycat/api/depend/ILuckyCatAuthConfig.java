package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host sign-in (auth) hooks. */
public interface ILuckyCatAuthConfig {
}
