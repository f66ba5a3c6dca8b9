package com.bytedance.ug.sdk.luckycat.api.pendant;

/** The float pendant handed to the host. */
public interface IFloatPendantView {
}
