package com.bytedance.pangrowthsdk.luckycat.api.basic;

/** The host's listener for the events of the SDK's reward videos. */
public abstract class AbsExcitingAdEventCallback {
}
