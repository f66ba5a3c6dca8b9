package com.bytedance.ug.sdk.luckycat.api.depend;

/** The host's red-dot listener. */
public interface ILuckyCatRedDotConfig {
}
