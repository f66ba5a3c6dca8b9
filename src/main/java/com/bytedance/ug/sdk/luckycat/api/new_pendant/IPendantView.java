package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/** Marker of the pendant kinds that createPendantView makes; the callback's type argument picks the kind. */
public interface IPendantView {
}
