package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host UI hooks. */
public interface ILuckyCatUIConfig {
}
