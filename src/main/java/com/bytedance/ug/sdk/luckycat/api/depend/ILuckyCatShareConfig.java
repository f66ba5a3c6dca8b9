package com.bytedance.ug.sdk.luckycat.api.depend;

/** Host sharing hooks. */
public interface ILuckyCatShareConfig {
}
