/*
 * Gets told whether a login ended in success or failure.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ILoginCallback {
    void loginSuccess();

    void loginFailed(int errCode, String errMsg);
}
