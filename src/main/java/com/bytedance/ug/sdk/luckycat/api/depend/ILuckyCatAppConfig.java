package com.bytedance.ug.sdk.luckycat.api.depend;

/** The host app's ids. */
public interface ILuckyCatAppConfig {
    String getAppId();

    String getDeviceId();

    String getInstallId();

    String getOaid();
}
