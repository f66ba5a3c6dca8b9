package com.bytedance.ug.sdk.luckycat.api.callback;

/** The host's listener for CPM (ad revenue) notices, registered through the service. */
public interface ICpmCallback {
}
