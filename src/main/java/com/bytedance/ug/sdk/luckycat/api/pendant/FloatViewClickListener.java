package com.bytedance.ug.sdk.luckycat.api.pendant;

/** The host's listener for clicks on the float pendant. */
public interface FloatViewClickListener {
}
