package com.bytedance.ug.sdk.luckycat.api.callback;

/** The host's callback for the notice query, handed to the service. */
public interface IGetNoticeInfoCallback {
}
