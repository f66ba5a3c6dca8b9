/*
 * Receives a UserInfoModel on success, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.model.UserInfoModel;

public interface IGetUserInfoCallback {
    void onSuccess(UserInfoModel userInfo);

    void onFailed(int errCode, String errMsg);
}
